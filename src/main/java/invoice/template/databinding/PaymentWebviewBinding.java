/*
 * Binds the payment_webview layout, holding its RelativeLayout root with a rel container, a titles
 * TextView and a WebView named website. bind casts the root, looks up the three children in order
 * and builds the holder. If a child cannot be found, it throws a NullPointerException naming the
 * first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class PaymentWebviewBinding implements ViewBinding {
  /**
   * Same object as backcolor; both come from the root view handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Root Layout.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  @NonNull
  public final WebView website;

  private PaymentWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull RelativeLayout rel, @NonNull TextView titles,
      @NonNull WebView website) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.rel = rel;
    this.titles = titles;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root and never
    // the parent.
    View root = inflater.inflate(R.layout.payment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentWebviewBinding bind(@NonNull View rootView) {
    int viewId;
    missingId: {
      // The root doubles as backcolor, so the root layout must be a RelativeLayout, or this cast
      // throws ClassCastException before any lookup.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      viewId = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, viewId);
      if (rel == null) {
        break missingId;
      }

      viewId = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, viewId);
      if (titles == null) {
        break missingId;
      }

      viewId = R.id.website;
      // website is checked last, so a layout missing both titles and website reports titles.
      WebView website = ViewBindings.findChildViewById(rootView, viewId);
      if (website == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; it is the same object as backcolor.
      return new PaymentWebviewBinding((RelativeLayout) rootView, backcolor, rel, titles, website);
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
