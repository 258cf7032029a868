/*
 * Binds the views of the taskmanager_monthly layout into final fields, so callers reach the
 * calendar, the list, the empty-state panel and the header containers without repeated id lookups.
 * Both inflate overloads end in bind, and bind can also take a tree that was inflated elsewhere.
 * bind resolves each required child by id in a fixed order. It either returns an instance with
 * every field filled or throws an exception naming the first id it could not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.imanoweb.calendarview.CustomCalendarView;

import invoice.template.R;

public final class TaskmanagerMonthlyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final CustomCalendarView calendarView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout rel2;

  private TaskmanagerMonthlyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull CustomCalendarView calendarView,
      @NonNull ImageButton imageButton, @NonNull RecyclerView list,
      @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel, @NonNull RelativeLayout rel2) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.calendarView = calendarView;
    this.imageButton = imageButton;
    this.list = list;
    this.nodata = nodata;
    this.rel = rel;
    this.rel2 = rel2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskmanagerMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout parameters from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TaskmanagerMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets parent supply layout parameters while the
    // call still returns the layout's own root rather than parent, which bind needs because it
    // casts that root to RelativeLayout.
    View root = inflater.inflate(R.layout.taskmanager_monthly, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskmanagerMonthlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in the order written, and the first one that returns null breaks out of this
    // labeled block with id still holding that view's id, so only the first absent view is
    // reported even when several are missing.
    missingId: {
      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CustomCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.rel2;
      RelativeLayout rel2 = ViewBindings.findChildViewById(rootView, id);
      if (rel2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view error.
      return new TaskmanagerMonthlyBinding((RelativeLayout) rootView, backcolor, calendarView,
          imageButton, list, nodata, rel, rel2);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
