/*
 * Holds typed references to the views of the project_timesheets layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and pass the root to bind, which can
 * also be called directly on an existing root. bind resolves the children by id in a fixed order,
 * including two LinearLayouts named bugs and tasks, and then calls the private constructor. Any
 * absent child ends binding with a NullPointerException naming its id. The backcolor field is the
 * root itself.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ProjectTimesheetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add1;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final LinearLayout bugs;

  @NonNull
  public final TextView filter;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView projects;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final LinearLayout tasks;

  @NonNull
  public final TextView titles;

  /**
   * This constructor is only called by bind, after every lookup has returned a view, so all fields
   * are non-null.
   */
  private ProjectTimesheetsBinding(@NonNull RelativeLayout rootView, @NonNull Button add1,
      @NonNull RelativeLayout backcolor, @NonNull LinearLayout bugs, @NonNull TextView filter,
      @NonNull ImageButton imageButton, @NonNull TextView projects, @NonNull RelativeLayout rel,
      @NonNull LinearLayout tasks, @NonNull TextView titles) {
    this.rootView = rootView;
    this.add1 = add1;
    this.backcolor = backcolor;
    this.bugs = bugs;
    this.filter = filter;
    this.imageButton = imageButton;
    this.projects = projects;
    this.rel = rel;
    this.tasks = tasks;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectTimesheetsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent inflates the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectTimesheetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives the root its layout params during inflation. Attaching happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.project_timesheets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectTimesheetsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the id that was not found and skips straight to the error path
    // after the block. Lookups are ordered, so only the first missing view is named.
    missingId: {
      id = R.id.add1;
      Button add1 = ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      // Casting the root here makes the binding require a RelativeLayout root. Any other type
      // throws a ClassCastException, after add1 has already been looked up.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.bugs;
      LinearLayout bugs = ViewBindings.findChildViewById(rootView, id);
      if (bugs == null) {
        break missingId;
      }

      id = R.id.filter;
      TextView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.projects;
      TextView projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.tasks;
      LinearLayout tasks = ViewBindings.findChildViewById(rootView, id);
      if (tasks == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      return new ProjectTimesheetsBinding((RelativeLayout) rootView, add1, backcolor, bugs, filter,
          imageButton, projects, rel, tasks, titles);
    }
    // getResourceName yields the full name, for example package:id/tasks when tasks is the first
    // missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
