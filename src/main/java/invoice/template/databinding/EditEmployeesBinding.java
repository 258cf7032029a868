/*
 * Gives typed access to the edit_employees layout, a LinearLayout root holding a RecyclerView
 * list, an image button and nested layouts. inflate builds the tree and delegates to bind. bind
 * either returns one instance holding every required child or throws, naming the first child that
 * is absent.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class EditEmployeesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view, not a separate child, since bind assigns both from its argument.
   */
  @NonNull
  public final LinearLayout backcolor;

  @NonNull
  public final LinearLayout chengeColor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout selectRel;

  /**
   * Stores the references unchecked. rel and selectRel share a type, so swapping them here or in
   * bind would compile but bind the wrong views.
   */
  private EditEmployeesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backcolor,
      @NonNull LinearLayout chengeColor, @NonNull ImageButton imageButton,
      @NonNull RecyclerView list, @NonNull RelativeLayout rel, @NonNull RelativeLayout selectRel) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.chengeColor = chengeColor;
    this.imageButton = imageButton;
    this.list = list;
    this.rel = rel;
    this.selectRel = selectRel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEmployeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEmployeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent gives only layout params. The addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_employees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEmployeesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-view check.
      LinearLayout backcolor = (LinearLayout) rootView;

      id = R.id.chenge_color;
      LinearLayout chengeColor = ViewBindings.findChildViewById(rootView, R.id.chenge_color);
      if (chengeColor == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.imageButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.list;
      // list is declared as RecyclerView, so a view with this id but another class makes this
      // assignment throw ClassCastException rather than breaking to the missing-id exit.
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      id = R.id.select_rel;
      RelativeLayout selectRel = ViewBindings.findChildViewById(rootView, R.id.select_rel);
      if (selectRel == null) {
        break missingId;
      }

      return new EditEmployeesBinding((LinearLayout) rootView, backcolor, chengeColor, imageButton,
          list, rel, selectRel);
    }
    // Reached only through a break, with id naming the first absent child; if only select_rel is
    // missing, the message ends in ":id/select_rel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
