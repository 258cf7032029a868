/*
 * Binds the task_manager layout, whose five Buttons (dashboard, monthlyView, projects, task and
 * team) sit beside the imageButton and rel views. inflate inflates the layout and always ends in
 * bind. bind takes the top view itself as backcolor and searches below it for the other seven
 * views. The binding is built only when all are found; otherwise bind throws with the first
 * missing ID. Callers show getRoot and attach behaviour to the public Buttons.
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

public final class TaskManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind takes it from the top view instead of looking it up.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button dashboard;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final Button monthlyView;

  @NonNull
  public final Button projects;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final Button task;

  @NonNull
  public final Button team;

  /**
   * Receives the top view twice, once as rootView and once as backcolor, so both names point at
   * one layout.
   */
  private TaskManagerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull Button dashboard, @NonNull ImageButton imageButton, @NonNull Button monthlyView,
      @NonNull Button projects, @NonNull RelativeLayout rel, @NonNull Button task,
      @NonNull Button team) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.dashboard = dashboard;
    this.imageButton = imageButton;
    this.monthlyView = monthlyView;
    this.projects = projects;
    this.rel = rel;
    this.task = task;
    this.team = team;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is a detached view without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root equal to the layout's top view, which bind
    // needs. Attaching below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.task_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // backcolor is not searched for and has no null check; it is simply the top view. If that
      // view is not a RelativeLayout, the ClassCastException comes here, before any child lookup.
      // id is first set just below, before any break can happen, so the throw always has an ID to
      // report.
      RelativeLayout backcolor = (RelativeLayout) rootView;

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

      // The resource ID uses an underscore (monthly_view) while the field is monthlyView.
      id = R.id.monthly_view;
      Button monthlyView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyView == null) {
        break missingId;
      }

      id = R.id.projects;
      Button projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.task;
      Button task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.team;
      Button team = ViewBindings.findChildViewById(rootView, id);
      if (team == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the first null among them skips this
      // line.
      return new TaskManagerBinding((RelativeLayout) rootView, backcolor, dashboard, imageButton,
          monthlyView, projects, rel, task, team);
    }
    // id holds the ID of the first lookup that failed, in the order the lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
