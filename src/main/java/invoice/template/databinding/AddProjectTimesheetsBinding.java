/*
 * Holds direct references to the views of the add__project_timesheets layout, so callers reach
 * them through fields instead of repeated ID searches. Either inflate overload builds the view
 * tree and hands it to bind. bind searches the root's descendants for seventeen IDs in a fixed
 * order and passes the results, plus the root itself, to the private constructor. bind is the only
 * path to that constructor and stops at the first ID it cannot find, so every instance has all
 * eighteen public fields set. backcolor and the value of getRoot are the same RelativeLayout.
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

public final class AddProjectTimesheetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allprojects;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText edAssignedto;

  @NonNull
  public final EditText edDate;

  @NonNull
  public final EditText edFromtime;

  @NonNull
  public final EditText edNotes;

  @NonNull
  public final EditText edSelecttask;

  @NonNull
  public final EditText edTotime;

  @NonNull
  public final TextView expenses;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RelativeLayout reexpenses;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout retime;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout select;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView txtselect;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance; the
   * references are stored exactly as passed.
   */
  private AddProjectTimesheetsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allprojects, @NonNull RelativeLayout backcolor,
      @NonNull EditText edAssignedto, @NonNull EditText edDate, @NonNull EditText edFromtime,
      @NonNull EditText edNotes, @NonNull EditText edSelecttask, @NonNull EditText edTotime,
      @NonNull TextView expenses, @NonNull ImageButton imageButton, @NonNull LinearLayout re1,
      @NonNull RelativeLayout reexpenses, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout retime, @NonNull TextView save, @NonNull RelativeLayout select,
      @NonNull TextView time, @NonNull TextView txtselect) {
    this.rootView = rootView;
    this.allprojects = allprojects;
    this.backcolor = backcolor;
    this.edAssignedto = edAssignedto;
    this.edDate = edDate;
    this.edFromtime = edFromtime;
    this.edNotes = edNotes;
    this.edSelecttask = edSelecttask;
    this.edTotime = edTotime;
    this.expenses = expenses;
    this.imageButton = imageButton;
    this.re1 = re1;
    this.reexpenses = reexpenses;
    this.rel = rel;
    this.retime = retime;
    this.save = save;
    this.select = select;
    this.time = time;
    this.txtselect = txtselect;
  }

  /**
   * Required by ViewBinding; hands back the top of the inflated tree, the same RelativeLayout held
   * in backcolor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams generated from a container and the
   * tree is returned detached.
   */
  @NonNull
  public static AddProjectTimesheetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, even when attachToParent is true. The
   * parent is still used to build the root's LayoutParams. Attaching is done by hand afterwards,
   * because LayoutInflater would otherwise return the parent rather than the inflated root that
   * bind needs.
   */
  @NonNull
  public static AddProjectTimesheetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add__project_timesheets, parent, false);
    // When attachToParent is true, parent must be non-null for addView to be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws for a missing view the inflated tree is already
    // attached to parent.
    return bind(root);
  }

  /**
   * Accepts a tree that is already inflated. Its root must be a RelativeLayout, or the cast to
   * backcolor throws ClassCastException. A view that is found by ID but has a different class also
   * throws ClassCastException at its assignment.
   */
  @NonNull
  public static AddProjectTimesheetsBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // id always holds the ID currently being tried, so after a break it names the first view that
    // was not found. The lookups run in alphabetical order of ID, which decides which one is
    // reported when several are absent.
    missingId: {
      id = R.id.allprojects;
      TextView allprojects = ViewBindings.findChildViewById(rootView, id);
      if (allprojects == null) {
        break missingId;
      }

      // The root is taken by cast rather than searched, because findChildViewById only looks below
      // rootView. Since this comes after the first lookup, a missing allprojects is reported
      // before a root of the wrong type.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.ed_assignedto;
      EditText edAssignedto = ViewBindings.findChildViewById(rootView, id);
      if (edAssignedto == null) {
        break missingId;
      }

      id = R.id.ed_date;
      EditText edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.ed_fromtime;
      EditText edFromtime = ViewBindings.findChildViewById(rootView, id);
      if (edFromtime == null) {
        break missingId;
      }

      id = R.id.ed_notes;
      EditText edNotes = ViewBindings.findChildViewById(rootView, id);
      if (edNotes == null) {
        break missingId;
      }

      id = R.id.ed_selecttask;
      EditText edSelecttask = ViewBindings.findChildViewById(rootView, id);
      if (edSelecttask == null) {
        break missingId;
      }

      id = R.id.ed_totime;
      EditText edTotime = ViewBindings.findChildViewById(rootView, id);
      if (edTotime == null) {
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

      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.reexpenses;
      RelativeLayout reexpenses = ViewBindings.findChildViewById(rootView, id);
      if (reexpenses == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.retime;
      RelativeLayout retime = ViewBindings.findChildViewById(rootView, id);
      if (retime == null) {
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.txtselect;
      TextView txtselect = ViewBindings.findChildViewById(rootView, id);
      if (txtselect == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root is passed twice, once as
      // rootView and once as backcolor.
      return new AddProjectTimesheetsBinding((RelativeLayout) rootView, allprojects, backcolor,
          edAssignedto, edDate, edFromtime, edNotes, edSelecttask, edTotime, expenses, imageButton,
          re1, reexpenses, rel, retime, save, select, time, txtselect);
    }
    // Example: allprojects and ed_assignedto are found but ed_date is not. The break leaves id
    // equal to R.id.ed_date, and getResourceName turns it into the full name ending in id/ed_date.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message names the layout entry that
    // must be added or renamed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
