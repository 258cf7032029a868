/*
 * Turns the general preferences layout into one object whose public final fields hold its widgets,
 * so callers reach each view without searching by id. Either inflate overload builds the view tree
 * from the layout resource and passes its root to bind. bind looks up every required child in a
 * fixed order and hands them all to the private constructor. The root is cast rather than looked
 * up, and it fills both rootView and backcolor. If any lookup returns null, bind throws a
 * NullPointerException naming the first id it could not find, so no instance ever holds a null
 * field.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Only bind makes instances, because the constructor is private; each field is set there once and
 * never changes.
 */
public final class InvoiceGeneralpreferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView billsdefaulttab;

  @NonNull
  public final LinearLayout branding;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView currencyformat;

  @NonNull
  public final TextView currencyposition;

  @NonNull
  public final TextView decimalplaces;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView estimatesdefaulttab;

  @NonNull
  public final TextView financialyearbegins;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView invoicedefaulttab;

  @NonNull
  public final LinearLayout libillsdefaulttab;

  @NonNull
  public final LinearLayout licurrency;

  @NonNull
  public final LinearLayout licurrencyformat;

  @NonNull
  public final LinearLayout licurrencyposition;

  @NonNull
  public final LinearLayout lidecimalplaces;

  @NonNull
  public final LinearLayout lidescription;

  @NonNull
  public final LinearLayout liestimatesdefaulttab;

  @NonNull
  public final LinearLayout lifinancialyearbegins;

  @NonNull
  public final LinearLayout liinvoicedefaulttab;

  @NonNull
  public final LinearLayout limileageunit;

  @NonNull
  public final LinearLayout litdsformat;

  @NonNull
  public final TextView mileageunit;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tdsformat;

  /**
   * Takes the root first and then each child in field order, and bind must pass its arguments in
   * exactly this order; many parameters share a type, such as TextView or LinearLayout, so a
   * swapped pair would still compile and wire the wrong widget.
   */
  private InvoiceGeneralpreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull TextView billsdefaulttab,
      @NonNull LinearLayout branding, @NonNull CheckBox checkbox, @NonNull TextView currency,
      @NonNull TextView currencyformat, @NonNull TextView currencyposition,
      @NonNull TextView decimalplaces, @NonNull TextView description,
      @NonNull TextView estimatesdefaulttab, @NonNull TextView financialyearbegins,
      @NonNull ImageButton imageButton, @NonNull TextView invoicedefaulttab,
      @NonNull LinearLayout libillsdefaulttab, @NonNull LinearLayout licurrency,
      @NonNull LinearLayout licurrencyformat, @NonNull LinearLayout licurrencyposition,
      @NonNull LinearLayout lidecimalplaces, @NonNull LinearLayout lidescription,
      @NonNull LinearLayout liestimatesdefaulttab, @NonNull LinearLayout lifinancialyearbegins,
      @NonNull LinearLayout liinvoicedefaulttab, @NonNull LinearLayout limileageunit,
      @NonNull LinearLayout litdsformat, @NonNull TextView mileageunit, @NonNull RelativeLayout rel,
      @NonNull TextView save, @NonNull TextView tdsformat) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.billsdefaulttab = billsdefaulttab;
    this.branding = branding;
    this.checkbox = checkbox;
    this.currency = currency;
    this.currencyformat = currencyformat;
    this.currencyposition = currencyposition;
    this.decimalplaces = decimalplaces;
    this.description = description;
    this.estimatesdefaulttab = estimatesdefaulttab;
    this.financialyearbegins = financialyearbegins;
    this.imageButton = imageButton;
    this.invoicedefaulttab = invoicedefaulttab;
    this.libillsdefaulttab = libillsdefaulttab;
    this.licurrency = licurrency;
    this.licurrencyformat = licurrencyformat;
    this.licurrencyposition = licurrencyposition;
    this.lidecimalplaces = lidecimalplaces;
    this.lidescription = lidescription;
    this.liestimatesdefaulttab = liestimatesdefaulttab;
    this.lifinancialyearbegins = lifinancialyearbegins;
    this.liinvoicedefaulttab = liinvoicedefaulttab;
    this.limileageunit = limileageunit;
    this.litdsformat = litdsformat;
    this.mileageunit = mileageunit;
    this.rel = rel;
    this.save = save;
    this.tdsformat = tdsformat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, which holds because bind casts the
    // root to RelativeLayout before building an instance.
    return rootView;
  }

  @NonNull
  public static InvoiceGeneralpreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout's root-level layout_ attributes
    // have no parent from which to build LayoutParams; use the three-argument form when the view
    // will sit in a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceGeneralpreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams, and false keeps
    // it from attaching; with true, inflate would return the parent instead of the new root, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.invoice_generalpreferences, parent, false);
    // The root is attached here by hand; passing attachToParent as true with a null parent throws
    // a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because a child is missing, the root may already have been added to parent by
    // the step above.
    return bind(root);
  }

  @NonNull
  public static InvoiceGeneralpreferencesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it, with id
    // still holding the id just tried; the block is left normally only through the return at its
    // end.
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child is
      // searched.
      RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

      id = R.id.billsdefaulttab;
      // findChildViewById searches the descendants of rootView, and its result is cast to the
      // declared local type, so a view with the right id but a different widget class fails with
      // ClassCastException rather than returning null.
      TextView billsdefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (billsdefaulttab == null) {
        break missingId;
      }

      id = R.id.branding;
      LinearLayout branding = ViewBindings.findChildViewById(rootView, id);
      if (branding == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Example: if the layout lacks this id, the checks for billsdefaulttab, branding and
      // checkbox pass, id is set to R.id.currency, the lookup returns null, and the break skips
      // every later lookup.
      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyformat;
      TextView currencyformat = ViewBindings.findChildViewById(rootView, id);
      if (currencyformat == null) {
        break missingId;
      }

      id = R.id.currencyposition;
      TextView currencyposition = ViewBindings.findChildViewById(rootView, id);
      if (currencyposition == null) {
        break missingId;
      }

      id = R.id.decimalplaces;
      TextView decimalplaces = ViewBindings.findChildViewById(rootView, id);
      if (decimalplaces == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.estimatesdefaulttab;
      TextView estimatesdefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (estimatesdefaulttab == null) {
        break missingId;
      }

      id = R.id.financialyearbegins;
      TextView financialyearbegins = ViewBindings.findChildViewById(rootView, id);
      if (financialyearbegins == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.invoicedefaulttab;
      TextView invoicedefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (invoicedefaulttab == null) {
        break missingId;
      }

      id = R.id.libillsdefaulttab;
      LinearLayout libillsdefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (libillsdefaulttab == null) {
        break missingId;
      }

      id = R.id.licurrency;
      LinearLayout licurrency = ViewBindings.findChildViewById(rootView, id);
      if (licurrency == null) {
        break missingId;
      }

      id = R.id.licurrencyformat;
      LinearLayout licurrencyformat = ViewBindings.findChildViewById(rootView, id);
      if (licurrencyformat == null) {
        break missingId;
      }

      id = R.id.licurrencyposition;
      LinearLayout licurrencyposition = ViewBindings.findChildViewById(rootView, id);
      if (licurrencyposition == null) {
        break missingId;
      }

      id = R.id.lidecimalplaces;
      LinearLayout lidecimalplaces = ViewBindings.findChildViewById(rootView, id);
      if (lidecimalplaces == null) {
        break missingId;
      }

      id = R.id.lidescription;
      LinearLayout lidescription = ViewBindings.findChildViewById(rootView, id);
      if (lidescription == null) {
        break missingId;
      }

      id = R.id.liestimatesdefaulttab;
      LinearLayout liestimatesdefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (liestimatesdefaulttab == null) {
        break missingId;
      }

      id = R.id.lifinancialyearbegins;
      LinearLayout lifinancialyearbegins = ViewBindings.findChildViewById(rootView, id);
      if (lifinancialyearbegins == null) {
        break missingId;
      }

      id = R.id.liinvoicedefaulttab;
      LinearLayout liinvoicedefaulttab = ViewBindings.findChildViewById(rootView, id);
      if (liinvoicedefaulttab == null) {
        break missingId;
      }

      id = R.id.limileageunit;
      LinearLayout limileageunit = ViewBindings.findChildViewById(rootView, id);
      if (limileageunit == null) {
        break missingId;
      }

      id = R.id.litdsformat;
      LinearLayout litdsformat = ViewBindings.findChildViewById(rootView, id);
      if (litdsformat == null) {
        break missingId;
      }

      id = R.id.mileageunit;
      TextView mileageunit = ViewBindings.findChildViewById(rootView, id);
      if (mileageunit == null) {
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

      id = R.id.tdsformat;
      TextView tdsformat = ViewBindings.findChildViewById(rootView, id);
      if (tdsformat == null) {
        break missingId;
      }

      // rootView goes in twice: once as the root and once, through rootRelativeLayout, as
      // backcolor; the remaining arguments must match the constructor's parameter order exactly.
      return new InvoiceGeneralpreferencesBinding((RelativeLayout) rootView,
          rootRelativeLayout, billsdefaulttab, branding, checkbox, currency, currencyformat,
          currencyposition, decimalplaces, description, estimatesdefaulttab, financialyearbegins,
          imageButton, invoicedefaulttab, libillsdefaulttab, licurrency, licurrencyformat,
          licurrencyposition, lidecimalplaces, lidescription, liestimatesdefaulttab,
          lifinancialyearbegins, liinvoicedefaulttab, limileageunit, litdsformat, mileageunit, rel,
          save, tdsformat);
    }
    // getResourceName gives the id's full name in package:type/entry form, ending in id/currency
    // for the case traced above, which is far easier to read in the message than the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate needs a throws clause, and a
    // binding with a missing view is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
