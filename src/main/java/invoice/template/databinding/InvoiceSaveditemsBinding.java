/*
 * Binds the saved items layout into one object whose public final fields hold its buttons, labels
 * and row containers. Each inflate overload inflates the layout resource and passes the root to
 * bind, which resolves the required children by id and hands them to the private constructor. The
 * root itself becomes both rootView and backcolor. A missing child stops bind with a
 * NullPointerException that names the first id not found.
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

public final class InvoiceSaveditemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks this up first, so its absence is reported before any other problem, including a
   * root of the wrong type.
   */
  @NonNull
  public final ImageButton Addbutton;

  @NonNull
  public final LinearLayout additem;

  /**
   * Holds the root view itself, taken from rootRelativeLayout in bind; it is never searched by id.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView expenses;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView items;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RelativeLayout reexpenses;

  @NonNull
  public final RelativeLayout reitems;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout retasks;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final RelativeLayout retrips;

  @NonNull
  public final TextView tasks;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView trips;

  /**
   * The arguments follow field order after the root; bind must keep that order, because same-typed
   * views such as the RelativeLayout rows could be swapped without a compile error.
   */
  private InvoiceSaveditemsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton Addbutton,
      @NonNull LinearLayout additem, @NonNull RelativeLayout backcolor, @NonNull TextView expenses,
      @NonNull ImageButton imageButton, @NonNull TextView items, @NonNull LinearLayout re1,
      @NonNull RelativeLayout reexpenses, @NonNull RelativeLayout reitems,
      @NonNull RelativeLayout rel, @NonNull RelativeLayout retasks, @NonNull RelativeLayout retitle,
      @NonNull RelativeLayout retrips, @NonNull TextView tasks, @NonNull TextView titles,
      @NonNull TextView trips) {
    this.rootView = rootView;
    this.Addbutton = Addbutton;
    this.additem = additem;
    this.backcolor = backcolor;
    this.expenses = expenses;
    this.imageButton = imageButton;
    this.items = items;
    this.re1 = re1;
    this.reexpenses = reexpenses;
    this.reitems = reitems;
    this.rel = rel;
    this.retasks = retasks;
    this.retitle = retitle;
    this.retrips = retrips;
    this.tasks = tasks;
    this.titles = titles;
    this.trips = trips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceSaveditemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceSaveditemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams; attaching is done below so that bind receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.invoice_saveditems, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceSaveditemsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every failed lookup breaks out of this block with id set to the view it was looking for, and
    // the error code after the block reports that id.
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

      // The cast comes after the Addbutton and additem lookups, so a root missing either view
      // fails with the NullPointerException below; only when both are found does a root of another
      // type fail here with ClassCastException.
      RelativeLayout rootRelativeLayout = (RelativeLayout) rootView;

      id = R.id.expenses;
      TextView expenses = ViewBindings.findChildViewById(rootView, id);
      if (expenses == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.items;
      TextView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // re1 is declared as a LinearLayout while the other re-prefixed views are RelativeLayout;
      // the lookup casts to whichever type the local declares, so the layout must use that class
      // for this id.
      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.reexpenses;
      RelativeLayout reexpenses = ViewBindings.findChildViewById(rootView, id);
      if (reexpenses == null) {
        break missingId;
      }

      id = R.id.reitems;
      RelativeLayout reitems = ViewBindings.findChildViewById(rootView, id);
      if (reitems == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.retasks;
      RelativeLayout retasks = ViewBindings.findChildViewById(rootView, id);
      if (retasks == null) {
        break missingId;
      }

      id = R.id.retitle;
      RelativeLayout retitle = ViewBindings.findChildViewById(rootView, id);
      if (retitle == null) {
        break missingId;
      }

      id = R.id.retrips;
      RelativeLayout retrips = ViewBindings.findChildViewById(rootView, id);
      if (retrips == null) {
        break missingId;
      }

      id = R.id.tasks;
      TextView tasks = ViewBindings.findChildViewById(rootView, id);
      if (tasks == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.trips;
      TextView trips = ViewBindings.findChildViewById(rootView, id);
      if (trips == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through rootRelativeLayout, as backcolor, so
      // those two fields always point to the same view.
      return new InvoiceSaveditemsBinding((RelativeLayout) rootView, Addbutton, additem,
          rootRelativeLayout, expenses, imageButton, items, re1, reexpenses, reitems, rel, retasks,
          retitle, retrips, tasks, titles, trips);
    }
    // For example, if additem is missing, id still holds R.id.additem and the message ends with
    // its resource name in package:id/additem form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
