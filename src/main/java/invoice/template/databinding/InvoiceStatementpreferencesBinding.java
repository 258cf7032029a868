/*
 * Gives typed access to the views of the invoice_statementpreferences layout, so callers use final
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands
 * its root to bind; bind can also take a tree inflated elsewhere. bind looks up each required
 * child by id, stops at the first absent one and throws, and otherwise passes every view to the
 * private constructor. Any returned instance therefore holds only non-null references, and the
 * root RelativeLayout appears twice: from getRoot() and as the backcolor field.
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

public final class InvoiceStatementpreferencesBinding implements ViewBinding {
  /**
   * The inflated root; bind stores the same object in backcolor, so both names refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView billsdue;

  /**
   * checkbox1 to checkbox9, and li1 to li9 further down, are each bound to the id of the same
   * name, and bind fails if any of them is absent.
   */
  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final CheckBox checkbox5;

  @NonNull
  public final CheckBox checkbox6;

  @NonNull
  public final CheckBox checkbox7;

  @NonNull
  public final CheckBox checkbox8;

  @NonNull
  public final CheckBox checkbox9;

  @NonNull
  public final LinearLayout due;

  /**
   * Bound to id due_bills, just as dueEstimate is bound to due_estimate: field names are
   * camel-case forms of underscored ids.
   */
  @NonNull
  public final LinearLayout dueBills;

  @NonNull
  public final LinearLayout dueEstimate;

  @NonNull
  public final TextView estimatedue;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView invoicedue;

  @NonNull
  public final LinearLayout li1;

  @NonNull
  public final LinearLayout li2;

  @NonNull
  public final LinearLayout li3;

  @NonNull
  public final LinearLayout li4;

  @NonNull
  public final LinearLayout li5;

  @NonNull
  public final LinearLayout li6;

  @NonNull
  public final LinearLayout li7;

  @NonNull
  public final LinearLayout li8;

  @NonNull
  public final LinearLayout li9;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  /**
   * Private, so bind is the only way to get an instance. It only stores references and does no
   * checking, because bind has already rejected nulls. The argument order must match the call at
   * the end of bind.
   */
  private InvoiceStatementpreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull TextView billsdue, @NonNull CheckBox checkbox1,
      @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3, @NonNull CheckBox checkbox4,
      @NonNull CheckBox checkbox5, @NonNull CheckBox checkbox6, @NonNull CheckBox checkbox7,
      @NonNull CheckBox checkbox8, @NonNull CheckBox checkbox9, @NonNull LinearLayout due,
      @NonNull LinearLayout dueBills, @NonNull LinearLayout dueEstimate,
      @NonNull TextView estimatedue, @NonNull ImageButton imageButton,
      @NonNull TextView invoicedue, @NonNull LinearLayout li1, @NonNull LinearLayout li2,
      @NonNull LinearLayout li3, @NonNull LinearLayout li4, @NonNull LinearLayout li5,
      @NonNull LinearLayout li6, @NonNull LinearLayout li7, @NonNull LinearLayout li8,
      @NonNull LinearLayout li9, @NonNull RelativeLayout rel, @NonNull TextView save) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.billsdue = billsdue;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.checkbox6 = checkbox6;
    this.checkbox7 = checkbox7;
    this.checkbox8 = checkbox8;
    this.checkbox9 = checkbox9;
    this.due = due;
    this.dueBills = dueBills;
    this.dueEstimate = dueEstimate;
    this.estimatedue = estimatedue;
    this.imageButton = imageButton;
    this.invoicedue = invoicedue;
    this.li1 = li1;
    this.li2 = li2;
    this.li3 = li3;
    this.li4 = li4;
    this.li5 = li5;
    this.li6 = li6;
    this.li7 = li7;
    this.li8 = li8;
    this.li9 = li9;
    this.rel = rel;
    this.save = save;
  }

  /**
   * Returns the RelativeLayout root, the view to attach to a window or container; it is the same
   * object as backcolor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from, and the tree is left unattached.
   */
  @NonNull
  public static InvoiceStatementpreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceStatementpreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutParams come from it, but attaching is always false here. If
    // inflate attached the tree itself it would return parent instead of this layout's root, and
    // bind would get the wrong view.
    View root = inflater.inflate(R.layout.invoice_statementpreferences, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast below throws ClassCastException before any
   * lookup is made.
   */
  @NonNull
  public static InvoiceStatementpreferencesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so when a null breaks out of this block,
    // id names the absent view. Lookups run in field order, so only the first absent view is
    // reported.
    missingId: {
      // The root itself fills backcolor, because findChildViewById searches only the root's
      // children and could not return the root.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.billsdue;
      // A view with this id but of another type throws ClassCastException at this assignment
      // instead of reaching the missing-id error.
      TextView billsdue = ViewBindings.findChildViewById(rootView, id);
      if (billsdue == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      CheckBox checkbox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      CheckBox checkbox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      CheckBox checkbox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.checkbox6;
      CheckBox checkbox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox6 == null) {
        break missingId;
      }

      id = R.id.checkbox7;
      CheckBox checkbox7 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox7 == null) {
        break missingId;
      }

      id = R.id.checkbox8;
      CheckBox checkbox8 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox8 == null) {
        break missingId;
      }

      id = R.id.checkbox9;
      CheckBox checkbox9 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox9 == null) {
        break missingId;
      }

      id = R.id.due;
      LinearLayout due = ViewBindings.findChildViewById(rootView, id);
      if (due == null) {
        break missingId;
      }

      id = R.id.due_bills;
      LinearLayout dueBills = ViewBindings.findChildViewById(rootView, id);
      if (dueBills == null) {
        break missingId;
      }

      id = R.id.due_estimate;
      LinearLayout dueEstimate = ViewBindings.findChildViewById(rootView, id);
      if (dueEstimate == null) {
        break missingId;
      }

      id = R.id.estimatedue;
      TextView estimatedue = ViewBindings.findChildViewById(rootView, id);
      if (estimatedue == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.invoicedue;
      TextView invoicedue = ViewBindings.findChildViewById(rootView, id);
      if (invoicedue == null) {
        break missingId;
      }

      id = R.id.li1;
      LinearLayout li1 = ViewBindings.findChildViewById(rootView, id);
      if (li1 == null) {
        break missingId;
      }

      id = R.id.li2;
      LinearLayout li2 = ViewBindings.findChildViewById(rootView, id);
      if (li2 == null) {
        break missingId;
      }

      id = R.id.li3;
      LinearLayout li3 = ViewBindings.findChildViewById(rootView, id);
      if (li3 == null) {
        break missingId;
      }

      id = R.id.li4;
      LinearLayout li4 = ViewBindings.findChildViewById(rootView, id);
      if (li4 == null) {
        break missingId;
      }

      id = R.id.li5;
      LinearLayout li5 = ViewBindings.findChildViewById(rootView, id);
      if (li5 == null) {
        break missingId;
      }

      id = R.id.li6;
      LinearLayout li6 = ViewBindings.findChildViewById(rootView, id);
      if (li6 == null) {
        break missingId;
      }

      id = R.id.li7;
      LinearLayout li7 = ViewBindings.findChildViewById(rootView, id);
      if (li7 == null) {
        break missingId;
      }

      id = R.id.li8;
      LinearLayout li8 = ViewBindings.findChildViewById(rootView, id);
      if (li8 == null) {
        break missingId;
      }

      id = R.id.li9;
      LinearLayout li9 = ViewBindings.findChildViewById(rootView, id);
      if (li9 == null) {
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

      // Reached only when all 27 lookups have succeeded; the root is cast again here for the
      // private rootView field.
      return new InvoiceStatementpreferencesBinding((RelativeLayout) rootView, backcolor, billsdue,
          checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7, checkbox8,
          checkbox9, due, dueBills, dueEstimate, estimatedue, imageButton, invoicedue, li1, li2, li3,
          li4, li5, li6, li7, li8, li9, rel, save);
    }
    // Turns the failing numeric id into its resource name in package:type/entry form; for example,
    // a missing save view gives a message ending in id/save.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
