/*
 * Gives typed access to the views of the add_invoice_web layout, so callers need no id lookups of
 * their own. Each inflate overload builds the layout and passes its root to bind; a caller that
 * already holds an inflated root can call bind directly. bind looks up every required child id in
 * a fixed order and creates the instance only when all of them are found. Otherwise it throws,
 * naming the first id that was missing. All fields are final, so an instance keeps the same view
 * references for its whole lifetime.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import invoice.template.R;

/**
 * Generated class from viewBinding for add_invoice_web.xml
 */
public final class AddInvoiceWebBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. It is the same object that backcolor holds,
   * because bind casts the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton Addbutton;

  @NonNull
  public final TextView Description;

  /**
   * The field name does not match its id: bind looks it up as Edit_client and stores it under this
   * camel-case name.
   */
  @NonNull
  public final EditText EditClient;

  @NonNull
  public final RelativeLayout a1;

  @NonNull
  public final RelativeLayout a2;

  @NonNull
  public final RelativeLayout a6;

  @NonNull
  public final RelativeLayout a7;

  @NonNull
  public final LinearLayout addTax;

  @NonNull
  public final LinearLayout additem;

  /**
   * This field is not filled by a child lookup. bind assigns the root view itself here, so
   * backcolor and rootView point to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout backcolor;

  /**
   * The binding only exposes this Spinner. Nothing in this class gives it an adapter or a
   * selection.
   */
  @NonNull
  public final Spinner currencySpinner;

  @NonNull
  public final EditText date;

  /**
   * discountTotal, shippingTotal, subTotal, taxTotal and total are plain TextViews. Nothing in
   * this class computes or formats the text they show.
   */
  @NonNull
  public final TextView discountTotal;

  @NonNull
  public final EditText discription;

  @NonNull
  public final EditText dueDate;

  @NonNull
  public final ImageButton imageButton;

  /**
   * Declared as the library's CircleImageView, so the view found under invoice_logo must be of
   * that class for bind's typed assignment to succeed.
   */
  @NonNull
  public final CircleImageView invoiceLogo;

  @NonNull
  public final RelativeLayout re1;

  @NonNull
  public final RelativeLayout re2;

  @NonNull
  public final RelativeLayout re3;

  @NonNull
  public final RelativeLayout re4;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView shippingTotal;

  @NonNull
  public final TextView subTotal;

  @NonNull
  public final RelativeLayout t1;

  @NonNull
  public final RelativeLayout t11;

  @NonNull
  public final RelativeLayout t2;

  @NonNull
  public final RelativeLayout t4;

  @NonNull
  public final RelativeLayout t5;

  @NonNull
  public final TextView taxTotal;

  /**
   * taxes and addTax are only the container views. Any child rows a caller adds later are not
   * tracked by this binding.
   */
  @NonNull
  public final LinearLayout taxes;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView txclintname;

  @NonNull
  public final TextView txcur;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor itself only stores the references and validates nothing.
   */
  private AddInvoiceWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton Addbutton,
      @NonNull TextView Description, @NonNull EditText EditClient, @NonNull RelativeLayout a1,
      @NonNull RelativeLayout a2, @NonNull RelativeLayout a6, @NonNull RelativeLayout a7,
      @NonNull LinearLayout addTax, @NonNull LinearLayout additem, @NonNull RelativeLayout backcolor,
      @NonNull Spinner currencySpinner, @NonNull EditText date, @NonNull TextView discountTotal,
      @NonNull EditText discription, @NonNull EditText dueDate, @NonNull ImageButton imageButton,
      @NonNull CircleImageView invoiceLogo, @NonNull RelativeLayout re1,
      @NonNull RelativeLayout re2, @NonNull RelativeLayout re3, @NonNull RelativeLayout re4,
      @NonNull RelativeLayout rel, @NonNull TextView save, @NonNull TextView shippingTotal,
      @NonNull TextView subTotal, @NonNull RelativeLayout t1, @NonNull RelativeLayout t11,
      @NonNull RelativeLayout t2, @NonNull RelativeLayout t4, @NonNull RelativeLayout t5,
      @NonNull TextView taxTotal, @NonNull LinearLayout taxes, @NonNull TextView titles,
      @NonNull TextView total, @NonNull TextView txclintname, @NonNull TextView txcur) {
    this.rootView = rootView;
    this.Addbutton = Addbutton;
    this.Description = Description;
    this.EditClient = EditClient;
    this.a1 = a1;
    this.a2 = a2;
    this.a6 = a6;
    this.a7 = a7;
    this.addTax = addTax;
    this.additem = additem;
    this.backcolor = backcolor;
    this.currencySpinner = currencySpinner;
    this.date = date;
    this.discountTotal = discountTotal;
    this.discription = discription;
    this.dueDate = dueDate;
    this.imageButton = imageButton;
    this.invoiceLogo = invoiceLogo;
    this.re1 = re1;
    this.re2 = re2;
    this.re3 = re3;
    this.re4 = re4;
    this.rel = rel;
    this.save = save;
    this.shippingTotal = shippingTotal;
    this.subTotal = subTotal;
    this.t1 = t1;
    this.t11 = t11;
    this.t2 = t2;
    this.t4 = t4;
    this.t5 = t5;
    this.taxTotal = taxTotal;
    this.taxes = taxes;
    this.titles = titles;
    this.total = total;
    this.txclintname = txclintname;
    this.txcur = txcur;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that was passed to bind. This is the view a caller attaches to a
    // window or a container.
    return rootView;
  }

  @NonNull
  public static AddInvoiceWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes are not resolved
    // against any container. Use the three-argument overload when the view will sit inside a known
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddInvoiceWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params are generated for that container, but always
    // passes false for attaching. Attaching inside inflate would return the parent instead of the
    // layout's own root, and bind needs the root.
    View root = inflater.inflate(R.layout.add_invoice_web, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. Attaching happens before bind, so the view stays added even if bind
    // then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddInvoiceWebBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup currently in progress. After a break it still names the
    // view that failed, which the code after the block turns into a readable name.
    int id;
    // Labeled block used as an early exit: any break skips the return at its end and falls through
    // to the exception below. Because lookups run in a fixed order, if both Addbutton and date are
    // missing the error names Addbutton.
    missingId: {
      id = R.id.Addbutton;
      // findChildViewById searches beneath rootView and returns null when nothing has the id.
      // Assigning the result to ImageButton casts it, so a view of another class with this id
      // throws ClassCastException here instead of breaking out.
      ImageButton Addbutton = ViewBindings.findChildViewById(rootView, id);
      if (Addbutton == null) {
        break missingId;
      }

      id = R.id.Description;
      TextView Description = ViewBindings.findChildViewById(rootView, id);
      if (Description == null) {
        break missingId;
      }

      id = R.id.Edit_client;
      EditText EditClient = ViewBindings.findChildViewById(rootView, id);
      if (EditClient == null) {
        break missingId;
      }

      id = R.id.a1;
      RelativeLayout a1 = ViewBindings.findChildViewById(rootView, id);
      if (a1 == null) {
        break missingId;
      }

      id = R.id.a2;
      RelativeLayout a2 = ViewBindings.findChildViewById(rootView, id);
      if (a2 == null) {
        break missingId;
      }

      id = R.id.a6;
      RelativeLayout a6 = ViewBindings.findChildViewById(rootView, id);
      if (a6 == null) {
        break missingId;
      }

      id = R.id.a7;
      RelativeLayout a7 = ViewBindings.findChildViewById(rootView, id);
      if (a7 == null) {
        break missingId;
      }

      id = R.id.add_tax;
      LinearLayout addTax = ViewBindings.findChildViewById(rootView, id);
      if (addTax == null) {
        break missingId;
      }

      id = R.id.additem;
      LinearLayout additem = ViewBindings.findChildViewById(rootView, id);
      if (additem == null) {
        break missingId;
      }

      // The root is used directly, with no lookup. If the passed view is not a RelativeLayout,
      // this cast throws ClassCastException before any later id is checked.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.currency_spinner;
      Spinner currencySpinner = ViewBindings.findChildViewById(rootView, id);
      if (currencySpinner == null) {
        break missingId;
      }

      id = R.id.date;
      EditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.discount_total;
      TextView discountTotal = ViewBindings.findChildViewById(rootView, id);
      if (discountTotal == null) {
        break missingId;
      }

      id = R.id.discription;
      EditText discription = ViewBindings.findChildViewById(rootView, id);
      if (discription == null) {
        break missingId;
      }

      id = R.id.due_date;
      EditText dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.invoice_logo;
      CircleImageView invoiceLogo = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLogo == null) {
        break missingId;
      }

      id = R.id.re1;
      RelativeLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.re2;
      RelativeLayout re2 = ViewBindings.findChildViewById(rootView, id);
      if (re2 == null) {
        break missingId;
      }

      id = R.id.re3;
      RelativeLayout re3 = ViewBindings.findChildViewById(rootView, id);
      if (re3 == null) {
        break missingId;
      }

      id = R.id.re4;
      RelativeLayout re4 = ViewBindings.findChildViewById(rootView, id);
      if (re4 == null) {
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

      id = R.id.shipping_total;
      TextView shippingTotal = ViewBindings.findChildViewById(rootView, id);
      if (shippingTotal == null) {
        break missingId;
      }

      id = R.id.sub_total;
      TextView subTotal = ViewBindings.findChildViewById(rootView, id);
      if (subTotal == null) {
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

      id = R.id.t2;
      RelativeLayout t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t4;
      RelativeLayout t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.t5;
      RelativeLayout t5 = ViewBindings.findChildViewById(rootView, id);
      if (t5 == null) {
        break missingId;
      }

      id = R.id.tax_total;
      TextView taxTotal = ViewBindings.findChildViewById(rootView, id);
      if (taxTotal == null) {
        break missingId;
      }

      id = R.id.taxes;
      LinearLayout taxes = ViewBindings.findChildViewById(rootView, id);
      if (taxes == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.txclintname;
      TextView txclintname = ViewBindings.findChildViewById(rootView, id);
      if (txclintname == null) {
        break missingId;
      }

      id = R.id.txcur;
      TextView txcur = ViewBindings.findChildViewById(rootView, id);
      if (txcur == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null. rootView is cast
      // once more for the root field.
      return new AddInvoiceWebBinding((RelativeLayout) rootView, Addbutton, Description, EditClient,
          a1, a2, a6, a7, addTax, additem, backcolor, currencySpinner, date, discountTotal,
          discription, dueDate, imageButton, invoiceLogo, re1, re2, re3, re4, rel, save,
          shippingTotal, subTotal, t1, t11, t2, t4, t5, taxTotal, taxes, titles, total,
          txclintname, txcur);
    }
    // getResourceName turns the saved id into its full package:type/name form. For example, a
    // failed date lookup reports a name ending in id/date.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view as a NullPointerException. Callers of either inflate overload get
    // this same exception, because both finish by calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
