/*
 * Binds the root and five child views of the select_settings layout to typed fields. inflate
 * builds the tree from the layout and passes its root to bind, and bind can also be called
 * directly on an already inflated tree. bind checks the IDs in a fixed order and throws on the
 * first missing one. Otherwise it returns a holder whose fields are all non-null.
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

public final class SelectSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button appointment;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button customization;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  /**
   * Private; bind is the only caller and supplies each view only after its lookup succeeded.
   */
  private SelectSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button appointment,
      @NonNull RelativeLayout backcolor, @NonNull Button customization,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.appointment = appointment;
    this.backcolor = backcolor;
    this.customization = customization;
    this.imageButton = imageButton;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters, then attaches by
    // hand if asked. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.select_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSettingsBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the missing view's ID.
    int id;
    missingId: {
      id = R.id.appointment;
      Button appointment = ViewBindings.findChildViewById(rootView, id);
      if (appointment == null) {
        break missingId;
      }

      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.customization;
      Button customization = ViewBindings.findChildViewById(rootView, id);
      if (customization == null) {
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

      // Reached only when all five lookups returned views. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new SelectSettingsBinding((RelativeLayout) rootView, appointment, backcolor,
          customization, imageButton, rel);
    }
    // id still holds the ID whose lookup failed, for example R.id.imageButton when that view is
    // missing. getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
