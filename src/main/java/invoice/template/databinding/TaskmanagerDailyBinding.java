/*
 * Binds the taskmanager_daily layout, which exposes no child views. The inflate overloads inflate
 * the layout and pass it to bind, which only checks and casts the top view so getRoot can return
 * it as a ConstraintLayout.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import invoice.template.R;

public final class TaskmanagerDailyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TaskmanagerDailyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskmanagerDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskmanagerDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.taskmanager_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskmanagerDailyBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only null guard; the message is the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
    return new TaskmanagerDailyBinding((ConstraintLayout) rootView);
  }
}
