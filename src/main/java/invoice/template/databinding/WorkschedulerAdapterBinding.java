/*
 * Binds the scheduler list row: a RelativeLayout root containing an ImageView, a TextView and a
 * nested RelativeLayout. Both inflate overloads load the row layout and pass it to bind. bind
 * resolves the three children by id and either returns a binding with all fields set or throws
 * NullPointerException naming the first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * The rel field is a separate RelativeLayout found among the root's children, not the root
 * returned by getRoot.
 */
public final class WorkschedulerAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView positionName;

  @NonNull
  public final RelativeLayout rel;

  private WorkschedulerAdapterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView delete,
      @NonNull TextView positionName, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.delete = delete;
    this.positionName = positionName;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkschedulerAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkschedulerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so passing attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.workscheduler_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkschedulerAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run delete, position_name, rel, and a miss at any step jumps past the constructor to
    // the error path with that step's id.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.position_name;
      TextView positionName = ViewBindings.findChildViewById(rootView, id);
      if (positionName == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not a RelativeLayout fails
      // here with ClassCastException.
      return new WorkschedulerAdapterBinding((RelativeLayout) rootView, delete, positionName, rel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
