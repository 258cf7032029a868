/*
 * Binds the project_add_member layout into a holder with nine child views. They are the add and
 * imageButton image buttons, the cancel and done buttons, a bck TextView, a linear container, a
 * ListView, and the backcolor and rel containers. Unlike the other holders in this package,
 * backcolor is looked up as a descendant instead of being the root, so the root and backcolor are
 * different objects. inflate passes the new root to bind, which checks the nine ids in
 * alphabetical order and throws on the first one absent.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ProjectAddMemberBinding implements ViewBinding {
  /**
   * Unlike in the payment holders, this outer RelativeLayout is a different object from backcolor;
   * getRoot returns this one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView bck;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button done;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout rel;

  private ProjectAddMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton add,
      @NonNull RelativeLayout backcolor, @NonNull TextView bck, @NonNull Button cancel,
      @NonNull Button done, @NonNull ImageButton imageButton, @NonNull LinearLayout linear,
      @NonNull ListView listview, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.add = add;
    this.backcolor = backcolor;
    this.bck = bck;
    this.cancel = cancel;
    this.done = done;
    this.imageButton = imageButton;
    this.linear = linear;
    this.listview = listview;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters during inflation. The attachment below is a
    // separate step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.project_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectAddMemberBinding bind(@NonNull View rootView) {
    int viewId;
    // Each check assigns viewId first, so breaking out of this block leaves the failing id for the
    // error message below.
    missingId: {
      viewId = R.id.add;
      ImageButton add = ViewBindings.findChildViewById(rootView, viewId);
      if (add == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root only. A layout that put the id backcolor on
      // the root element itself would fail here with a NullPointerException naming backcolor.
      viewId = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, viewId);
      if (backcolor == null) {
        break missingId;
      }

      viewId = R.id.bck;
      TextView bck = ViewBindings.findChildViewById(rootView, viewId);
      if (bck == null) {
        break missingId;
      }

      viewId = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, viewId);
      if (cancel == null) {
        break missingId;
      }

      viewId = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, viewId);
      if (done == null) {
        break missingId;
      }

      viewId = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, viewId);
      if (imageButton == null) {
        break missingId;
      }

      viewId = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, viewId);
      if (linear == null) {
        break missingId;
      }

      viewId = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, viewId);
      if (listview == null) {
        break missingId;
      }

      viewId = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, viewId);
      if (rel == null) {
        break missingId;
      }

      // backcolor comes third in this call, after rootView and add. Arguments of the same type,
      // such as add and imageButton or cancel and done, would compile if swapped but would bind
      // the wrong views.
      return new ProjectAddMemberBinding((RelativeLayout) rootView, add, backcolor, bck, cancel,
          done, imageButton, linear, listview, rel);
    }
    // For example, if only the done button is missing, the message names done. The add, backcolor,
    // bck and cancel lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
