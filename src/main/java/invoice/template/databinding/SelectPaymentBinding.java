/*
 * Binds the views of the select_payment layout to typed fields so callers can reach them without
 * their own findViewById calls. Callers use one of the two inflate methods, which build the view
 * tree and hand its root to bind, or they call bind directly on a tree inflated elsewhere. bind
 * looks up all seventeen child views in a fixed order. It either returns a holder with every field
 * set or throws on the first view it cannot find. The holder keeps no state beyond these final
 * references.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SelectPaymentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. bind casts the supplied
   * view to RelativeLayout, so the root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout basic;

  @NonNull
  public final RelativeLayout basic1;

  @NonNull
  public final RelativeLayout basic2;

  @NonNull
  public final Button btAnnual;

  @NonNull
  public final Button btChangebackage;

  @NonNull
  public final Button btMonth;

  @NonNull
  public final CardView cardChangepackage;

  @NonNull
  public final CardView crdAnnually;

  @NonNull
  public final CardView crdMonthly;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  @NonNull
  public final TextView tx4;

  @NonNull
  public final TextView tx5;

  @NonNull
  public final TextView tx6;

  /**
   * Private, so instances come only from bind. bind passes each argument only after its lookup
   * returned non-null, and the annotation on every parameter rests on that check.
   */
  private SelectPaymentBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout basic,
      @NonNull RelativeLayout basic1, @NonNull RelativeLayout basic2, @NonNull Button btAnnual,
      @NonNull Button btChangebackage, @NonNull Button btMonth,
      @NonNull CardView cardChangepackage, @NonNull CardView crdAnnually,
      @NonNull CardView crdMonthly, @NonNull RelativeLayout rel, @NonNull TextView textView,
      @NonNull TextView tx1, @NonNull TextView tx2, @NonNull TextView tx3, @NonNull TextView tx4,
      @NonNull TextView tx5, @NonNull TextView tx6) {
    this.rootView = rootView;
    this.basic = basic;
    this.basic1 = basic1;
    this.basic2 = basic2;
    this.btAnnual = btAnnual;
    this.btChangebackage = btChangebackage;
    this.btMonth = btMonth;
    this.cardChangepackage = cardChangepackage;
    this.crdAnnually = crdAnnually;
    this.crdMonthly = crdMonthly;
    this.rel = rel;
    this.textView = textView;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
    this.tx4 = tx4;
    this.tx5 = tx5;
    this.tx6 = tx6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes are therefore not
   * turned into layout parameters, and the caller must add the view somewhere itself.
   */
  @NonNull
  public static SelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater only reads the parent's layout parameters; the root is
    // added by hand when asked. For example, inflate(inflater, container, true) adds the new root
    // to container and then binds it. With attachToParent true and a null parent, parent.addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.select_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the missing view's ID.
    int id;
    // Each step stores the ID in id before its lookup, so when a lookup returns null and the block
    // is left, id names exactly that view. Lookups run in this fixed order and stop at the first
    // miss, so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.basic;
      RelativeLayout basic = ViewBindings.findChildViewById(rootView, id);
      if (basic == null) {
        break missingId;
      }

      id = R.id.basic1;
      RelativeLayout basic1 = ViewBindings.findChildViewById(rootView, id);
      if (basic1 == null) {
        break missingId;
      }

      id = R.id.basic2;
      RelativeLayout basic2 = ViewBindings.findChildViewById(rootView, id);
      if (basic2 == null) {
        break missingId;
      }

      id = R.id.bt_annual;
      Button btAnnual = ViewBindings.findChildViewById(rootView, id);
      if (btAnnual == null) {
        break missingId;
      }

      id = R.id.bt_changebackage;
      Button btChangebackage = ViewBindings.findChildViewById(rootView, id);
      if (btChangebackage == null) {
        break missingId;
      }

      id = R.id.bt_month;
      Button btMonth = ViewBindings.findChildViewById(rootView, id);
      if (btMonth == null) {
        break missingId;
      }

      id = R.id.card_changepackage;
      CardView cardChangepackage = ViewBindings.findChildViewById(rootView, id);
      if (cardChangepackage == null) {
        break missingId;
      }

      id = R.id.crd_annually;
      CardView crdAnnually = ViewBindings.findChildViewById(rootView, id);
      if (crdAnnually == null) {
        break missingId;
      }

      id = R.id.crd_monthly;
      CardView crdMonthly = ViewBindings.findChildViewById(rootView, id);
      if (crdMonthly == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tx1;
      TextView tx1 = ViewBindings.findChildViewById(rootView, id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx2;
      TextView tx2 = ViewBindings.findChildViewById(rootView, id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.tx3;
      TextView tx3 = ViewBindings.findChildViewById(rootView, id);
      if (tx3 == null) {
        break missingId;
      }

      id = R.id.tx4;
      TextView tx4 = ViewBindings.findChildViewById(rootView, id);
      if (tx4 == null) {
        break missingId;
      }

      id = R.id.tx5;
      TextView tx5 = ViewBindings.findChildViewById(rootView, id);
      if (tx5 == null) {
        break missingId;
      }

      id = R.id.tx6;
      TextView tx6 = ViewBindings.findChildViewById(rootView, id);
      if (tx6 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new SelectPaymentBinding((RelativeLayout) rootView, basic, basic1, basic2, btAnnual,
          btChangebackage, btMonth, cardChangepackage, crdAnnually, crdMonthly, rel, textView, tx1,
          tx2, tx3, tx4, tx5, tx6);
    }
    // For example, if bt_month is absent, the first six lookups succeed and id holds
    // R.id.bt_month. The message then ends with that ID's resource name in package:type/entry
    // form, ending in id/bt_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
