/*
 * Binds the scheduler_monthly layout: a RelativeLayout root with eight required children. These
 * are three RelativeLayouts besides the root, a CustomCalendarView from com.imanoweb.calendarview,
 * two ImageButtons and a RecyclerView. Both inflate overloads inflate the layout, attach it only
 * on request and pass the root to bind. bind finds and null-checks each child in a fixed order
 * before the private constructor stores them, so every public field of a returned binding is
 * non-null.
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

public final class SchedulerMonthlyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final CustomCalendarView calendarView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout rel2;

  private SchedulerMonthlyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull CustomCalendarView calendarView,
      @NonNull ImageButton imageButton, @NonNull ImageButton imageButtons,
      @NonNull RecyclerView list, @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout rel2) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.calendarView = calendarView;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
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
  public static SchedulerMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedulerMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false for attachToRoot returns the layout root, which bind needs, while
    // still giving the inflater a container for the root's layout params. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.scheduler_monthly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedulerMonthlyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookups run in declaration order, and the first null breaks out with id naming that
    // view. Any later absent views are not checked or reported.
    missingId: {
      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // The external calendar view is found like any other child. A view with this id but a
      // different class throws ClassCastException at this assignment rather than taking the break.
      CustomCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtons;
      // imageButton and imageButtons are separate ids, and both are required. Removing either from
      // the layout makes bind throw.
      ImageButton imageButtons = ViewBindings.findChildViewById(rootView, id);
      if (imageButtons == null) {
        break missingId;
      }

      id = R.id.list;
      // The RecyclerView is only found and stored here. Its layout manager and adapter are not set
      // in this class.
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

      // The root cast to RelativeLayout happens only after all eight children have been found.
      return new SchedulerMonthlyBinding((RelativeLayout) rootView, backcolor, calendarView,
          imageButton, imageButtons, list, nodata, rel, rel2);
    }
    // getResourceName maps the stored id back to its resource name. For example, a layout lacking
    // rel2 passes seven lookups and fails with a message ending in the name of R.id.rel2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
