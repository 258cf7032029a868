/*
 * Binds the timemanagement_timesheet layout: a header with two text views, two image buttons, a
 * recycler view, an empty-state panel and a container. The inflate overloads pass the inflated
 * root to bind. bind resolves eight children by id in a fixed order and returns the filled
 * binding, or it throws naming the first absent id. backcolor is not searched for; the root view
 * fills both rootView and backcolor, so they always refer to the same object.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimemanagementTimesheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the root in bind, so properties applied to it, such as a background, apply to the
   * layout root.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView titles1;

  /**
   * Several parameters share a type, so bind must pass the arguments in exactly this order; a swap
   * would still compile but bind the wrong views.
   */
  private TimemanagementTimesheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButtons, @NonNull RelativeLayout nodata,
      @NonNull RecyclerView recyclerview, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout retitle, @NonNull TextView titles, @NonNull TextView titles1) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.nodata = nodata;
    this.recyclerview = recyclerview;
    this.rel = rel;
    this.retitle = retitle;
    this.titles = titles;
    this.titles1 = titles1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimemanagementTimesheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TimemanagementTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false makes inflate return the layout root rather than parent, which bind
    // needs because it casts that root.
    View root = inflater.inflate(R.layout.timemanagement_timesheet, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimemanagementTimesheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null lookup exits this block with id still set, so the first missing view in this order
    // is the one reported.
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtons;
      ImageButton imageButtons = ViewBindings.findChildViewById(rootView, id);
      if (imageButtons == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.retitle;
      RelativeLayout retitle = ViewBindings.findChildViewById(rootView, id);
      if (retitle == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.titles1;
      TextView titles1 = ViewBindings.findChildViewById(rootView, id);
      if (titles1 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. rootView is cast twice to fill rootView and
      // backcolor, and a root of any other type throws ClassCastException.
      return new TimemanagementTimesheetBinding((RelativeLayout) rootView,
          (RelativeLayout) rootView, imageButton, imageButtons, nodata, recyclerview, rel, retitle,
          titles, titles1);
    }
    // Resolves the failing id to its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning a partial binding keeps every public field of a returned
    // instance non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
