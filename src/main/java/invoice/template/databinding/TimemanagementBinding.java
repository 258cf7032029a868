/*
 * Maps the timemanagement layout to fields for the dashboard and timesheet buttons, an image
 * button and a container, plus backcolor, which is the root view itself rather than a looked-up
 * child. The inflate overloads feed bind, which looks up the four children in a fixed order. It
 * either constructs the binding or throws naming the first id it did not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimemanagementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button dashboard;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final Button timesheet;

  private TimemanagementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull Button dashboard,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout rel, @NonNull Button timesheet) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.dashboard = dashboard;
    this.imageButton = imageButton;
    this.rel = rel;
    this.timesheet = timesheet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimemanagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TimemanagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root, which bind casts, while
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.timemanagement, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimemanagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the written order, and a null result breaks out with id still set to that
    // view's id.
    missingId: {
      id = R.id.dashboard;
      Button dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.timesheet;
      Button timesheet = ViewBindings.findChildViewById(rootView, id);
      if (timesheet == null) {
        break missingId;
      }

      // rootView is passed both as the root and as backcolor; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new TimemanagementBinding((RelativeLayout) rootView, (RelativeLayout) rootView,
          dashboard, imageButton, rel, timesheet);
    }
    // Resolves the id to its package:id/entry name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
