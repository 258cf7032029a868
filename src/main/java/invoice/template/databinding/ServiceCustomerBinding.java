/*
 * Binds the root of the service_customer layout and its child views to typed fields. inflate
 * builds the tree and hands its root to bind. bind uses the root itself as backcolor and finds the
 * other four views in a fixed order, throwing on the first one that is missing.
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

public final class ServiceCustomerBinding implements ViewBinding {
  /**
   * Same object as backcolor; both come from the rootView passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final Button servicelist;

  @NonNull
  public final Button servicesused;

  private ServiceCustomerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull Button servicelist, @NonNull Button servicesused) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.rel = rel;
    this.servicelist = servicelist;
    this.servicesused = servicesused;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false, so the parent only supplies layout parameters. addView then attaches
    // the root if asked, and throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.service_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceCustomerBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the missing view's ID.
    int id;
    missingId: {
      // backcolor has no lookup, so id is not assigned until the imageButton step. Every break
      // follows an assignment, so id is always set when the exception is built. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.servicelist;
      Button servicelist = ViewBindings.findChildViewById(rootView, id);
      if (servicelist == null) {
        break missingId;
      }

      id = R.id.servicesused;
      Button servicesused = ViewBindings.findChildViewById(rootView, id);
      if (servicesused == null) {
        break missingId;
      }

      return new ServiceCustomerBinding((RelativeLayout) rootView, backcolor, imageButton, rel,
          servicelist, servicesused);
    }
    // For example, if the servicesused button is missing, the three earlier lookups succeed and id
    // is left at R.id.servicesused. Its resource name then goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
