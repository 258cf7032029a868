/*
 * Binds the scheduler layout. The RelativeLayout root doubles as the backcolor field, and four
 * required children are found by id. The inflate overloads and bind share one path: inflate the
 * root, attach it only when asked, then resolve and check every child in bind before the private
 * constructor is called. Either a fully populated object is returned or a NullPointerException is
 * thrown.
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

public final class SchedulerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button dailyView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final Button monthlyView;

  @NonNull
  public final RelativeLayout rel;

  private SchedulerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull Button dailyView, @NonNull ImageButton imageButton, @NonNull Button monthlyView,
      @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.dailyView = dailyView;
    this.imageButton = imageButton;
    this.monthlyView = monthlyView;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchedulerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchedulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false so that bind receives the layout root and not
    // the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.scheduler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchedulerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // backcolor needs no lookup, because findChildViewById would not match the root itself. This
    // cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even if children are also absent.
    missingId: {
      // The root layout itself is the backcolor view.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.daily_view;
      Button dailyView = ViewBindings.findChildViewById(rootView, id);
      if (dailyView == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.monthly_view;
      Button monthlyView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyView == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // rootView and backcolor are the same object, so getRoot() and the backcolor field return
      // one view.
      return new SchedulerBinding((RelativeLayout) rootView, backcolor, dailyView, imageButton,
          monthlyView, rel);
    }
    // For example, if daily_view and rel are both absent, id still holds R.id.daily_view, because
    // the block breaks at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
