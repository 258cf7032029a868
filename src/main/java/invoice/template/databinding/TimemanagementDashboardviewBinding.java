/*
 * Binds the timemanagement_dashboardview layout, whose root is a LinearLayout holding six text
 * views, so getRoot returns a LinearLayout and no backcolor field exists. The inflate overloads
 * end in bind, which looks up the six text views in a fixed order. bind either constructs the
 * binding or throws naming the first id it could not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimemanagementDashboardviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etxt1;

  @NonNull
  public final TextView etxt2;

  @NonNull
  public final TextView etxt3;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txt3;

  /**
   * All six child parameters are TextView, so swapping two arguments in bind would compile
   * silently and bind the wrong views; bind passes them in this same order.
   */
  private TimemanagementDashboardviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView etxt1, @NonNull TextView etxt2, @NonNull TextView etxt3,
      @NonNull TextView txt1, @NonNull TextView txt2, @NonNull TextView txt3) {
    this.rootView = rootView;
    this.etxt1 = etxt1;
    this.etxt2 = etxt2;
    this.etxt3 = etxt3;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.txt3 = txt3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimemanagementDashboardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TimemanagementDashboardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the layout root, which bind casts, while parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.timemanagement_dashboardview, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimemanagementDashboardviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the written order, and the first null breaks out with id naming that view, so
    // only one missing id is reported.
    missingId: {
      id = R.id.etxt1;
      TextView etxt1 = ViewBindings.findChildViewById(rootView, id);
      if (etxt1 == null) {
        break missingId;
      }

      id = R.id.etxt2;
      TextView etxt2 = ViewBindings.findChildViewById(rootView, id);
      if (etxt2 == null) {
        break missingId;
      }

      id = R.id.etxt3;
      TextView etxt3 = ViewBindings.findChildViewById(rootView, id);
      if (etxt3 == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txt3;
      TextView txt3 = ViewBindings.findChildViewById(rootView, id);
      if (txt3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new TimemanagementDashboardviewBinding((LinearLayout) rootView, etxt1, etxt2, etxt3,
          txt1, txt2, txt3);
    }
    // Converts the numeric id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
