/*
 * Binds the scheduler screen layout, whose RelativeLayout root holds five navigation Buttons, an
 * ImageButton and a nested RelativeLayout. inflate loads the layout and calls bind. bind fills
 * every field or throws NullPointerException naming the first id it cannot find. The root is
 * exposed twice, as getRoot and as the backcolor field, so both refer to the same view.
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

public final class WorkschedulerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button dashboard;

  @NonNull
  public final Button employees;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final Button positions;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final Button scheduler;

  @NonNull
  public final Button timeoff;

  /**
   * backcolor and rootView receive the same object from bind, so changes made through either field
   * affect one view.
   */
  private WorkschedulerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull Button dashboard, @NonNull Button employees,
      @NonNull ImageButton imageButton, @NonNull Button positions, @NonNull RelativeLayout rel,
      @NonNull Button scheduler, @NonNull Button timeoff) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.dashboard = dashboard;
    this.employees = employees;
    this.imageButton = imageButton;
    this.positions = positions;
    this.rel = rel;
    this.scheduler = scheduler;
    this.timeoff = timeoff;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkschedulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkschedulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workscheduler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkschedulerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // backcolor needs no lookup because it is the root view itself; the cast runs before any id
      // is checked, so a non-RelativeLayout root throws ClassCastException before any missing-view
      // check.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      // Seven child lookups follow in the order dashboard, employees, imageButton, positions, rel,
      // scheduler, timeoff; the first miss ends the block.
      id = R.id.dashboard;
      Button dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.employees;
      Button employees = ViewBindings.findChildViewById(rootView, id);
      if (employees == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.positions;
      Button positions = ViewBindings.findChildViewById(rootView, id);
      if (positions == null) {
        break missingId;
      }

      // rel is a child found by id, distinct from the root that backcolor holds.
      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.scheduler;
      Button scheduler = ViewBindings.findChildViewById(rootView, id);
      if (scheduler == null) {
        break missingId;
      }

      id = R.id.timeoff;
      Button timeoff = ViewBindings.findChildViewById(rootView, id);
      if (timeoff == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as backcolor, matching the cast made
      // at the top of the block.
      return new WorkschedulerBinding((RelativeLayout) rootView, backcolor, dashboard, employees,
          imageButton, positions, rel, scheduler, timeoff);
    }
    // Only reached through a break, so id always holds a value set by one of the seven lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
