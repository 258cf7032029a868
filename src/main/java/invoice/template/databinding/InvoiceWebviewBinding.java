/*
 * Gives typed access to the views of the invoice_webview layout, which include a WebView. inflate
 * builds the tree and hands its root to bind. bind finds four required children by id and throws,
 * naming the first absent one. The root RelativeLayout is returned by getRoot() and is also held
 * in the invoiceWebview field.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InvoiceWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  /**
   * This is the same object as the root: bind casts rootView instead of searching for it, because
   * the child search skips the root itself.
   */
  @NonNull
  public final RelativeLayout invoiceWebview;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  /**
   * Only the reference is stored; no WebView settings are applied in this class.
   */
  @NonNull
  public final WebView website;

  private InvoiceWebviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout invoiceWebview, @NonNull RelativeLayout rel,
      @NonNull TextView titles, @NonNull WebView website) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.invoiceWebview = invoiceWebview;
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
  public static InvoiceWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is this layout's own RelativeLayout. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      RelativeLayout invoiceWebview = (RelativeLayout) rootView;

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.website;
      WebView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      return new InvoiceWebviewBinding((RelativeLayout) rootView, imageButton, invoiceWebview, rel,
          titles, website);
    }
    // id holds the id of the first lookup that returned null; for example, a tree without website
    // gives a message ending in id/website.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
