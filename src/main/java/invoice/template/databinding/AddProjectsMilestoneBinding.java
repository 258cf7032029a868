/*
 * Gives typed, non-null access to the views of the add__projects_milestone layout, whose root is a
 * RelativeLayout. inflate creates the tree, optionally attaches it, then delegates to bind. bind
 * takes the root as backcolor and looks up sixteen descendants by ID, one after another. Only when
 * all are found does it call the private constructor, which copies each reference into a final
 * field. Otherwise it throws with the name of the first absent ID.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AddProjectsMilestoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view itself rather than a child, so it is the same object returned by
   * getRoot().
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText edDate;

  @NonNull
  public final TextView expenses;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText milestone;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RelativeLayout rebugs;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout releasenotes;

  @NonNull
  public final EditText responsible;

  @NonNull
  public final RelativeLayout retask;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout select;

  @NonNull
  public final EditText stDate;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView txtselect;

  private AddProjectsMilestoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull EditText edDate, @NonNull TextView expenses,
      @NonNull ImageButton imageButton, @NonNull EditText milestone, @NonNull LinearLayout re1,
      @NonNull RelativeLayout rebugs, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout releasenotes, @NonNull EditText responsible,
      @NonNull RelativeLayout retask, @NonNull TextView save, @NonNull RelativeLayout select,
      @NonNull EditText stDate, @NonNull TextView time, @NonNull TextView titles,
      @NonNull TextView txtselect) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.edDate = edDate;
    this.expenses = expenses;
    this.imageButton = imageButton;
    this.milestone = milestone;
    this.re1 = re1;
    this.rebugs = rebugs;
    this.rel = rel;
    this.releasenotes = releasenotes;
    this.responsible = responsible;
    this.retask = retask;
    this.save = save;
    this.select = select;
    this.stDate = stDate;
    this.time = time;
    this.titles = titles;
    this.txtselect = txtselect;
  }

  /**
   * Returns the RelativeLayout the binding was built from; callers add or display this view to
   * show the whole layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates without a container; the root's own layout attributes get no
   * container-specific LayoutParams.
   */
  @NonNull
  public static AddProjectsMilestoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so the inflater returns the new root; when attachToParent is
   * set, the root is added to parent manually instead.
   */
  @NonNull
  public static AddProjectsMilestoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add__projects_milestone, parent, false);
    // This branch needs a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the tree is already inside
    // parent.
    return bind(root);
  }

  /**
   * Expects the root of an add__projects_milestone tree. Any root that is not a RelativeLayout
   * fails the cast to backcolor with ClassCastException. A child found under an ID but of another
   * class fails its assignment the same way.
   */
  @NonNull
  public static AddProjectsMilestoneBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // Every break lands after this block with id still set to the lookup that returned null.
    // Lookups run alphabetically by ID, so the earliest such ID is the one reported.
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type is caught ahead of any
      // missing child. The root is not searched for by ID, because findChildViewById only inspects
      // descendants.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.ed_date;
      EditText edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.expenses;
      TextView expenses = ViewBindings.findChildViewById(rootView, id);
      if (expenses == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.milestone;
      EditText milestone = ViewBindings.findChildViewById(rootView, id);
      if (milestone == null) {
        break missingId;
      }

      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.rebugs;
      RelativeLayout rebugs = ViewBindings.findChildViewById(rootView, id);
      if (rebugs == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.releasenotes;
      RelativeLayout releasenotes = ViewBindings.findChildViewById(rootView, id);
      if (releasenotes == null) {
        break missingId;
      }

      id = R.id.responsible;
      EditText responsible = ViewBindings.findChildViewById(rootView, id);
      if (responsible == null) {
        break missingId;
      }

      id = R.id.retask;
      RelativeLayout retask = ViewBindings.findChildViewById(rootView, id);
      if (retask == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.select;
      RelativeLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.st_date;
      EditText stDate = ViewBindings.findChildViewById(rootView, id);
      if (stDate == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.txtselect;
      TextView txtselect = ViewBindings.findChildViewById(rootView, id);
      if (txtselect == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the root appears twice in the call, as
      // rootView and as backcolor.
      return new AddProjectsMilestoneBinding((RelativeLayout) rootView, backcolor, edDate, expenses,
          imageButton, milestone, re1, rebugs, rel, releasenotes, responsible, retask, save, select,
          stDate, time, titles, txtselect);
    }
    // Example: ed_date through milestone are found but re1 is not. id is then R.id.re1, and
    // getResourceName yields its full name ending in id/re1.
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends that resource name, so the failure points straight at the entry missing
    // from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
