/*
 * Gives typed access to the views of the add__items layout, which has item name, quantity and unit
 * cost fields along with their labels and containers. Either inflate overload builds the layout
 * and passes its root to bind, or a caller binds a root it already holds. bind requires every
 * listed child id to be present and stops at the first one that is missing, throwing an exception
 * that names it.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Generated class from viewBinding for add__items.xml
 */
public final class AddItemsBinding implements ViewBinding {
  /**
   * Same object as backcolor, because bind casts the one root view for both fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addTax;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout cust;

  /**
   * edCost, edQuantity and itemName are EditTexts. The binding only exposes them; reading their
   * text or turning it into numbers is done by whatever code uses this binding.
   */
  @NonNull
  public final EditText edCost;

  @NonNull
  public final EditText edQuantity;

  @NonNull
  public final EditText itemName;

  @NonNull
  public final TextView itemnametext;

  @NonNull
  public final RelativeLayout itlist;

  @NonNull
  public final LinearLayout quantitylayout;

  @NonNull
  public final TextView quantitytext;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout t1;

  @NonNull
  public final RelativeLayout t11;

  @NonNull
  public final LinearLayout t3;

  @NonNull
  public final LinearLayout taxes;

  @NonNull
  public final LinearLayout unitcostlayout;

  @NonNull
  public final TextView unitcosttext;

  /**
   * Private, so only bind creates instances, and only after all eighteen looked-up and root
   * references are known to be non-null.
   */
  private AddItemsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addTax,
      @NonNull RelativeLayout backcolor, @NonNull RelativeLayout cust, @NonNull EditText edCost,
      @NonNull EditText edQuantity, @NonNull EditText itemName, @NonNull TextView itemnametext,
      @NonNull RelativeLayout itlist, @NonNull LinearLayout quantitylayout,
      @NonNull TextView quantitytext, @NonNull RelativeLayout rel, @NonNull TextView save,
      @NonNull RelativeLayout t1, @NonNull RelativeLayout t11, @NonNull LinearLayout t3,
      @NonNull LinearLayout taxes, @NonNull LinearLayout unitcostlayout,
      @NonNull TextView unitcosttext) {
    this.rootView = rootView;
    this.addTax = addTax;
    this.backcolor = backcolor;
    this.cust = cust;
    this.edCost = edCost;
    this.edQuantity = edQuantity;
    this.itemName = itemName;
    this.itemnametext = itemnametext;
    this.itlist = itlist;
    this.quantitylayout = quantitylayout;
    this.quantitytext = quantitytext;
    this.rel = rel;
    this.save = save;
    this.t1 = t1;
    this.t11 = t11;
    this.t3 = t3;
    this.taxes = taxes;
    this.unitcostlayout = unitcostlayout;
    this.unitcosttext = unitcosttext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to resolve layout params and always passes false for attaching. Attaching
    // inside inflate would return the parent rather than the layout root that bind expects.
    View root = inflater.inflate(R.layout.add__items, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddItemsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a failed lookup it still identifies the missing view
    // for the error message.
    int id;
    // Any break leaves the labeled block and skips the return, falling through to the exception.
    // Lookups follow a fixed order, so if both cust and save are absent, cust is the one reported.
    missingId: {
      id = R.id.add_tax;
      LinearLayout addTax = ViewBindings.findChildViewById(rootView, id);
      if (addTax == null) {
        break missingId;
      }

      // Takes the root directly instead of searching for it. A root that is not a RelativeLayout
      // throws ClassCastException here, before cust or any later id is checked.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.cust;
      RelativeLayout cust = ViewBindings.findChildViewById(rootView, id);
      if (cust == null) {
        break missingId;
      }

      id = R.id.ed_cost;
      EditText edCost = ViewBindings.findChildViewById(rootView, id);
      if (edCost == null) {
        break missingId;
      }

      id = R.id.ed_quantity;
      EditText edQuantity = ViewBindings.findChildViewById(rootView, id);
      if (edQuantity == null) {
        break missingId;
      }

      id = R.id.item_name;
      EditText itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemnametext;
      TextView itemnametext = ViewBindings.findChildViewById(rootView, id);
      if (itemnametext == null) {
        break missingId;
      }

      id = R.id.itlist;
      RelativeLayout itlist = ViewBindings.findChildViewById(rootView, id);
      if (itlist == null) {
        break missingId;
      }

      id = R.id.quantitylayout;
      LinearLayout quantitylayout = ViewBindings.findChildViewById(rootView, id);
      if (quantitylayout == null) {
        break missingId;
      }

      id = R.id.quantitytext;
      TextView quantitytext = ViewBindings.findChildViewById(rootView, id);
      if (quantitytext == null) {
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

      id = R.id.t1;
      RelativeLayout t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t11;
      RelativeLayout t11 = ViewBindings.findChildViewById(rootView, id);
      if (t11 == null) {
        break missingId;
      }

      id = R.id.t3;
      LinearLayout t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.taxes;
      LinearLayout taxes = ViewBindings.findChildViewById(rootView, id);
      if (taxes == null) {
        break missingId;
      }

      id = R.id.unitcostlayout;
      LinearLayout unitcostlayout = ViewBindings.findChildViewById(rootView, id);
      if (unitcostlayout == null) {
        break missingId;
      }

      id = R.id.unitcosttext;
      TextView unitcosttext = ViewBindings.findChildViewById(rootView, id);
      if (unitcosttext == null) {
        break missingId;
      }

      // Reached only after every lookup has returned a view, which is what makes the constructor's
      // non-null fields hold.
      return new AddItemsBinding((RelativeLayout) rootView, addTax, backcolor, cust, edCost,
          edQuantity, itemName, itemnametext, itlist, quantitylayout, quantitytext, rel, save, t1,
          t11, t3, taxes, unitcostlayout, unitcosttext);
    }
    // Turns the numeric id into its full resource name. For example, a missing ed_cost view
    // reports a name ending in id/ed_cost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
