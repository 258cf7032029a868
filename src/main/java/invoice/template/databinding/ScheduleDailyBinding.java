/*
 * Binds the schedule_daily layout, a RelativeLayout root with five required children, one of them
 * a WeekView from the com.alamkanak.weekview library. inflate and bind follow the same path:
 * inflate the layout, attach it by hand if asked, then check and collect every child in bind
 * before the private constructor runs.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alamkanak.weekview.WeekView;

import invoice.template.R;

public final class ScheduleDailyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final WeekView weekView;

  private ScheduleDailyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull ImageButton imageButton, @NonNull TextView name, @NonNull RelativeLayout rel,
      @NonNull WeekView weekView) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.name = name;
    this.rel = rel;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind to search, and attachment is
    // done separately below. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.schedule_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleDailyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it names the view
    // that was absent.
    missingId: {
      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.weekView;
      // The library view is matched by id like the others. If it is declared in the layout with a
      // different class, the assignment fails with ClassCastException.
      WeekView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and runs only after every child has been found.
      return new ScheduleDailyBinding((RelativeLayout) rootView, backcolor, imageButton, name, rel,
          weekView);
    }
    // For example, if only rel is absent, the first three lookups pass, id holds R.id.rel, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
