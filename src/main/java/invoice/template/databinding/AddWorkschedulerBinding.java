/*
 * Holds typed references to the views inflated from R.layout.add_workscheduler: edit fields, text
 * views, an image button and a nested relative layout. inflate produces the root and delegates to
 * bind. bind resolves eleven child ids one after another and hands them, with the root, to the
 * private constructor. Any lookup that returns null stops the sequence, and the method throws
 * instead of returning.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AddWorkschedulerBinding implements ViewBinding {
  /**
   * Root of the tree; bind also stores this instance in backcolor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText breakTime;

  @NonNull
  public final EditText fromTime;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText positionName;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText toTime;

  /**
   * Private, so every instance comes from bind. Arguments are positional, and several share a
   * type, so the order here and in bind must agree.
   */
  private AddWorkschedulerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull EditText breakTime, @NonNull EditText fromTime,
      @NonNull ImageButton imageButton, @NonNull EditText positionName, @NonNull RelativeLayout rel,
      @NonNull TextView save, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull EditText toTime) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.breakTime = breakTime;
    this.fromTime = fromTime;
    this.imageButton = imageButton;
    this.positionName = positionName;
    this.rel = rel;
    this.save = save;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.toTime = toTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWorkschedulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWorkschedulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below, so the returned view stays the layout's root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.add_workscheduler, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWorkschedulerBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout throws ClassCastException here, before any child is
    // checked.
    RelativeLayout rootView1 = (RelativeLayout) rootView;

    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that returned
    // null.
    missingId: {
      id = R.id.break_time;
      // Searches descendants of the root for the id. A view with the id but another widget type
      // raises ClassCastException on this assignment.
      EditText breakTime = ViewBindings.findChildViewById(rootView, id);
      if (breakTime == null) {
        break missingId;
      }

      id = R.id.from_time;
      EditText fromTime = ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.position_name;
      EditText positionName = ViewBindings.findChildViewById(rootView, id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.to_time;
      EditText toTime = ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      // The root is passed both as the private root and as backcolor.
      return new AddWorkschedulerBinding((RelativeLayout) rootView, rootView1, breakTime, fromTime,
          imageButton, positionName, rel, save, textView3, textView4, textView6, textView7, toTime);
    }
    // Only the earliest gap in lookup order is reported. For example, with textView6 and to_time
    // both absent, the break happens at textView6, and getResourceName gives a name ending in
    // id/textView6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
