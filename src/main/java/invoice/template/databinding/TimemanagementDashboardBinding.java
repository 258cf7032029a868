/*
 * Binds the timemanagement_dashboard layout: text views for the totals and for the members and
 * projects labels, their row containers, a header, an image button and the add_view container. The
 * inflate overloads end in bind, which resolves fourteen children by id in a fixed order. It
 * returns the filled binding or throws naming the first absent id. backcolor is never looked up;
 * the root view fills both rootView and backcolor.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimemanagementDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The LinearLayout with id add_view; despite the name this is a field, so adding children into
   * it is done with addView.addView(child).
   */
  @NonNull
  public final LinearLayout addView;

  /**
   * Always the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView members;

  @NonNull
  public final TextView projects;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout remembers;

  @NonNull
  public final RelativeLayout reprojects;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView totalHv;

  @NonNull
  public final TextView totalHvpast;

  @NonNull
  public final TextView totalMembers;

  @NonNull
  public final TextView totalProjects;

  /**
   * Several parameters share a type (TextView, RelativeLayout, LinearLayout), so bind's argument
   * order must match this list exactly; a swap would compile but bind the wrong views.
   */
  private TimemanagementDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addView, @NonNull RelativeLayout backcolor,
      @NonNull ImageButton imageButton, @NonNull TextView members, @NonNull TextView projects,
      @NonNull LinearLayout re1, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout remembers, @NonNull RelativeLayout reprojects,
      @NonNull RelativeLayout retitle, @NonNull TextView titles, @NonNull TextView totalHv,
      @NonNull TextView totalHvpast, @NonNull TextView totalMembers,
      @NonNull TextView totalProjects) {
    this.rootView = rootView;
    this.addView = addView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.members = members;
    this.projects = projects;
    this.re1 = re1;
    this.rel = rel;
    this.remembers = remembers;
    this.reprojects = reprojects;
    this.retitle = retitle;
    this.titles = titles;
    this.totalHv = totalHv;
    this.totalHvpast = totalHvpast;
    this.totalMembers = totalMembers;
    this.totalProjects = totalProjects;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimemanagementDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TimemanagementDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false makes inflate return the layout root rather than parent, which bind
    // relies on when it casts the root.
    View root = inflater.inflate(R.layout.timemanagement_dashboard, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimemanagementDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result leaves this block at once with id set to that view, so the reported id is
    // the first missing one in this order, starting with add_view.
    missingId: {
      id = R.id.add_view;
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.projects;
      TextView projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
        break missingId;
      }

      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.remembers;
      RelativeLayout remembers = ViewBindings.findChildViewById(rootView, id);
      if (remembers == null) {
        break missingId;
      }

      id = R.id.reprojects;
      RelativeLayout reprojects = ViewBindings.findChildViewById(rootView, id);
      if (reprojects == null) {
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

      id = R.id.total_hv;
      TextView totalHv = ViewBindings.findChildViewById(rootView, id);
      if (totalHv == null) {
        break missingId;
      }

      id = R.id.total_hvpast;
      TextView totalHvpast = ViewBindings.findChildViewById(rootView, id);
      if (totalHvpast == null) {
        break missingId;
      }

      id = R.id.total_members;
      TextView totalMembers = ViewBindings.findChildViewById(rootView, id);
      if (totalMembers == null) {
        break missingId;
      }

      id = R.id.total_projects;
      TextView totalProjects = ViewBindings.findChildViewById(rootView, id);
      if (totalProjects == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The second argument is the add_view
      // container and the third is the root again, used as backcolor. A root that is not a
      // RelativeLayout throws ClassCastException.
      return new TimemanagementDashboardBinding((RelativeLayout) rootView, addView,
          (RelativeLayout) rootView, imageButton, members, projects, re1, rel, remembers, reprojects,
          retitle, titles, totalHv, totalHvpast, totalMembers, totalProjects);
    }
    // Maps the failing id to its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding keeps every public field of a returned
    // instance non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
