/*
 * Wraps the numbpicker layout, whose root must be a RelativeLayout, and exposes its single
 * NumberPicker as numpick. inflate builds the view tree and passes its root to bind, which does
 * the one id lookup and either builds the holder or throws.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class NumbpickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NumberPicker numpick;

  private NumbpickerBinding(@NonNull RelativeLayout rootView, @NonNull NumberPicker numpick) {
    this.rootView = rootView;
    this.numpick = numpick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumbpickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumbpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.numbpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumbpickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.numpick;
      // findChildViewById searches beneath the root rather than the root itself, so numpick must
      // be a descendant of the RelativeLayout.
      NumberPicker numpick = ViewBindings.findChildViewById(rootView, id);
      if (numpick == null) {
        break missingId;
      }

      return new NumbpickerBinding((RelativeLayout) rootView, numpick);
    }
    // Reached only when numpick is absent; the thrown NullPointerException carries the full
    // resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
