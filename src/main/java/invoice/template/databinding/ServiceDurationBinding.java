/*
 * Binds the root and five children of the service_duration layout to typed fields. The field set
 * and lookup order match the binding for service_duration1; only the inflated layout differs.
 * inflate builds the tree and passes its root to bind. bind returns a holder only when every child
 * is found, and otherwise throws, naming the first missing ID.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ServiceDurationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView dulist;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView titles;

  /**
   * Private; only bind calls it, after each of the five lookups returned a view.
   */
  private ServiceDurationBinding(@NonNull RelativeLayout rootView, @NonNull ListView dulist,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout rel, @NonNull TextView save,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.dulist = dulist;
    this.imageButton = imageButton;
    this.rel = rel;
    this.save = save;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent shape the layout parameters without adding the view. The
    // addView below does the attaching, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.service_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceDurationBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the missing view's ID.
    int id;
    missingId: {
      id = R.id.dulist;
      ListView dulist = ViewBindings.findChildViewById(rootView, id);
      if (dulist == null) {
        break missingId;
      }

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

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // RelativeLayout.
      return new ServiceDurationBinding((RelativeLayout) rootView, dulist, imageButton, rel, save,
          titles);
    }
    // For instance, when dulist and imageButton are found but rel is not, id holds R.id.rel.
    // getResourceName then gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
