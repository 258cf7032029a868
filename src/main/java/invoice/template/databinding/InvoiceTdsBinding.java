/*
 * Gives typed access to the views of the invoice_tds layout. The inflate overloads build the tree
 * and hand its root to bind. bind finds 14 required children by id and throws, naming the first
 * absent one; when all are found, the private constructor only stores the results. The root
 * RelativeLayout is returned by getRoot() and is also held in the backcolor field.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InvoiceTdsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The capitalised field name matches the id Addbutton exactly. This is a different view from
   * imageButton; each is bound to its own id.
   */
  @NonNull
  public final ImageButton Addbutton;

  @NonNull
  public final LinearLayout additem;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView discounts;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RelativeLayout rediscounts;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout reshipping;

  @NonNull
  public final RelativeLayout retax;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView shipping;

  @NonNull
  public final TextView tax;

  @NonNull
  public final TextView titles;

  /**
   * Only bind calls this, after checking every argument for null; the argument order here must
   * match bind's call.
   */
  private InvoiceTdsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton Addbutton,
      @NonNull LinearLayout additem, @NonNull RelativeLayout backcolor, @NonNull TextView discounts,
      @NonNull ImageButton imageButton, @NonNull LinearLayout re1,
      @NonNull RelativeLayout rediscounts, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout reshipping, @NonNull RelativeLayout retax,
      @NonNull RelativeLayout retitle, @NonNull TextView save, @NonNull TextView shipping,
      @NonNull TextView tax, @NonNull TextView titles) {
    this.rootView = rootView;
    this.Addbutton = Addbutton;
    this.additem = additem;
    this.backcolor = backcolor;
    this.discounts = discounts;
    this.imageButton = imageButton;
    this.re1 = re1;
    this.rediscounts = rediscounts;
    this.rel = rel;
    this.reshipping = reshipping;
    this.retax = retax;
    this.retitle = retitle;
    this.save = save;
    this.shipping = shipping;
    this.tax = tax;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the binding receives this layout's root, not parent.
    View root = inflater.inflate(R.layout.invoice_tds, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTdsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id most recently tried, so after a break it identifies the absent view.
    missingId: {
      id = R.id.Addbutton;
      ImageButton Addbutton = ViewBindings.findChildViewById(rootView, id);
      if (Addbutton == null) {
        break missingId;
      }

      id = R.id.additem;
      LinearLayout additem = ViewBindings.findChildViewById(rootView, id);
      if (additem == null) {
        break missingId;
      }

      // The root serves as backcolor. Because this cast sits between lookups, a missing Addbutton
      // or additem is reported first. A root that is not a RelativeLayout fails with
      // ClassCastException only after those two lookups succeed.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.discounts;
      TextView discounts = ViewBindings.findChildViewById(rootView, id);
      if (discounts == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.rediscounts;
      RelativeLayout rediscounts = ViewBindings.findChildViewById(rootView, id);
      if (rediscounts == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.reshipping;
      RelativeLayout reshipping = ViewBindings.findChildViewById(rootView, id);
      if (reshipping == null) {
        break missingId;
      }

      id = R.id.retax;
      RelativeLayout retax = ViewBindings.findChildViewById(rootView, id);
      if (retax == null) {
        break missingId;
      }

      id = R.id.retitle;
      RelativeLayout retitle = ViewBindings.findChildViewById(rootView, id);
      if (retitle == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.shipping;
      TextView shipping = ViewBindings.findChildViewById(rootView, id);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.tax;
      TextView tax = ViewBindings.findChildViewById(rootView, id);
      if (tax == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Reached only once all 14 lookups have returned views.
      return new InvoiceTdsBinding((RelativeLayout) rootView, Addbutton, additem, backcolor,
          discounts, imageButton, re1, rediscounts, rel, reshipping, retax, retitle, save, shipping,
          tax, titles);
    }
    // Example: if titles is the only absent view, every earlier lookup passes, id still holds
    // R.id.titles, and the message ends with id/titles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
