/*
 * Binds the settings layout, whose root is a RelativeLayout, into an object holding its back
 * button, list and two inner layouts. The inflate overloads inflate the layout and pass the root
 * to bind. bind casts the root, looks up four children in turn and builds the instance. It throws
 * a NullPointerException naming the first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InvoiceSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout setting;

  private InvoiceSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton, @NonNull ListView list,
      @NonNull RelativeLayout rel, @NonNull RelativeLayout setting) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.list = list;
    this.rel = rel;
    this.setting = setting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams; attaching is done by
    // hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.invoice__settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A root of any type other than RelativeLayout throws ClassCastException here, before any
      // child lookup.
      RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.setting;
      RelativeLayout setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // The root fills both rootView and backcolor, so getRoot and backcolor return the same view.
      return new InvoiceSettingsBinding((RelativeLayout) rootView, rootRelativeLayout, imageButton,
          list, rel, setting);
    }
    // Example: if imageButton, list and rel are found but setting is not, id holds R.id.setting
    // and the message ends with its name in package:id/setting form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
