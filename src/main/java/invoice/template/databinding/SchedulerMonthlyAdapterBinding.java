/*
 * Binds the scheduler_monthly_adapter layout, a RelativeLayout root with five required children:
 * an ImageView, three TextViews and a nested RelativeLayout. The inflate overloads inflate the
 * layout and end in bind. bind can also bind a row root inflated elsewhere, and it confirms every
 * child exists before the private constructor stores them.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SchedulerMonthlyAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final TextView positionColor;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final RelativeLayout rel;

  private SchedulerMonthlyAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView delete, @NonNull TextView employeeName,
      @NonNull TextView positionColor, @NonNull TextView positionName,
      @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.delete = delete;
    this.employeeName = employeeName;
    this.positionColor = positionColor;
    this.positionName = positionName;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedulerMonthlyAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedulerMonthlyAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated row root is returned for bind. When attachToParent is
    // true, the code attaches it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.scheduler_monthly_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedulerMonthlyAdapterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each lookup records its id before searching. A break therefore lands below the block with
    // the id of the first view not found, and checking stops there.
    missingId: {
      id = R.id.delete;
      // ImageView is the declared type, so any view of a class extending ImageView also satisfies
      // this lookup. A view of an unrelated class with this id throws ClassCastException instead.
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.position_color;
      TextView positionColor = ViewBindings.findChildViewById(rootView, id);
      if (positionColor == null) {
        break missingId;
      }

      id = R.id.position_name;
      TextView positionName = ViewBindings.findChildViewById(rootView, id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. The cast is reached only after all five lookups return
      // non-null.
      return new SchedulerMonthlyAdapterBinding((RelativeLayout) rootView, delete, employeeName,
          positionColor, positionName, rel);
    }
    // For example, if position_color is absent, delete and employee_name pass, id holds
    // R.id.position_color, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
