/*
 * Holds typed references to the views of the project__task__report layout. Unlike the other
 * project layouts, its root is a LinearLayout, and getRoot returns that type. Either inflate
 * overload inflates the layout and hands the root to bind, which can also be called on a root
 * inflated elsewhere. bind finds thirteen children by id in a fixed order, four of them ListViews:
 * assignee, milestone, status1 and tasktype. A missing child ends binding with a
 * NullPointerException naming the first id not found.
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

public final class ProjectTaskReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView assignee;

  @NonNull
  public final TextView bck;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView milestone;

  @NonNull
  public final Button more;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final ListView status1;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t4;

  @NonNull
  public final ListView tasktype;

  @NonNull
  public final TextView title123;

  @NonNull
  public final TextView tt3;

  /**
   * This constructor is called only from bind, once all thirteen lookups have succeeded, so every
   * field is non-null.
   */
  private ProjectTaskReportBinding(@NonNull LinearLayout rootView, @NonNull ListView assignee,
      @NonNull TextView bck, @NonNull ImageButton imageButton, @NonNull ListView milestone,
      @NonNull Button more, @NonNull RelativeLayout rel, @NonNull ListView status1,
      @NonNull TextView t1, @NonNull TextView t2, @NonNull TextView t4,
      @NonNull ListView tasktype, @NonNull TextView title123, @NonNull TextView tt3) {
    this.rootView = rootView;
    this.assignee = assignee;
    this.bck = bck;
    this.imageButton = imageButton;
    this.milestone = milestone;
    this.more = more;
    this.rel = rel;
    this.status1 = status1;
    this.t1 = t1;
    this.t2 = t2;
    this.t4 = t4;
    this.tasktype = tasktype;
    this.title123 = title123;
    this.tt3 = tt3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectTaskReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent inflates the root detached, with no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectTaskReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a given parent supply layout params. addView
    // then attaches the root when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.project__task__report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectTaskReportBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed. The
    // statements after the block report it, so with thirteen ordered lookups only the first absent
    // view is named and the rest go unchecked.
    missingId: {
      id = R.id.assignee;
      // This is the first of the four ListViews. Each must exist under the root or binding stops
      // at that lookup.
      ListView assignee = ViewBindings.findChildViewById(rootView, id);
      if (assignee == null) {
        break missingId;
      }

      id = R.id.bck;
      TextView bck = ViewBindings.findChildViewById(rootView, id);
      if (bck == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.milestone;
      ListView milestone = ViewBindings.findChildViewById(rootView, id);
      if (milestone == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.status1;
      ListView status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t4;
      TextView t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.tasktype;
      ListView tasktype = ViewBindings.findChildViewById(rootView, id);
      if (tasktype == null) {
        break missingId;
      }

      id = R.id.title123;
      TextView title123 = ViewBindings.findChildViewById(rootView, id);
      if (title123 == null) {
        break missingId;
      }

      id = R.id.tt3;
      TextView tt3 = ViewBindings.findChildViewById(rootView, id);
      if (tt3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup has succeeded. If the layout's
      // root is any other type, the failure is a ClassCastException here, not the missing-view
      // error.
      return new ProjectTaskReportBinding((LinearLayout) rootView, assignee, bck, imageButton,
          milestone, more, rel, status1, t1, t2, t4, tasktype, title123, tt3);
    }
    // The message uses the full resource name, for example package:id/tt3 when tt3 is the first
    // child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
