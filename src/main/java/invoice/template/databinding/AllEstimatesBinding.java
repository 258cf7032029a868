/*
 * Binds the views of one layout resource to typed, non-null fields: five Buttons, three
 * ImageButtons, an inner RelativeLayout and the RelativeLayout root. inflate creates the tree and
 * passes it to bind, which searches each required id in a fixed order and builds the object
 * through the private constructor only when none is missing. Any absent view or wrong root type
 * ends in an exception instead of a partial binding.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AllEstimatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button allInvoice;

  @NonNull
  public final Button archive;

  /**
   * Holds the root itself rather than a child found by id, so it equals getRoot.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final Button overdue;

  @NonNull
  public final Button paid;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final ImageButton settingsbtn;

  @NonNull
  public final Button unpaid;

  /**
   * Stores what bind found; no checks happen here.
   */
  private AllEstimatesBinding(@NonNull RelativeLayout rootView, @NonNull Button allInvoice,
      @NonNull Button archive, @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButtons, @NonNull Button overdue, @NonNull Button paid,
      @NonNull RelativeLayout rel, @NonNull ImageButton settingsbtn, @NonNull Button unpaid) {
    this.rootView = rootView;
    this.allInvoice = allInvoice;
    this.archive = archive;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.overdue = overdue;
    this.paid = paid;
    this.rel = rel;
    this.settingsbtn = settingsbtn;
    this.unpaid = unpaid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllEstimatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static AllEstimatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the new tree's top view, not parent; parent is used only
    // to build its layout params.
    View root = inflater.inflate(R.layout.all__estimates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is attached before bind runs, so a bind failure can leave it in parent.
    return bind(root);
  }

  /**
   * Fails unless rootView is a RelativeLayout with every required id beneath it; the exception
   * names the first missing id in search order.
   */
  @NonNull
  public static AllEstimatesBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.all_invoice;
      Button allInvoice = ViewBindings.findChildViewById(rootView, id);
      if (allInvoice == null) {
        break missingId;
      }

      id = R.id.archive;
      Button archive = ViewBindings.findChildViewById(rootView, id);
      if (archive == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, once allInvoice and archive have
      // been found.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtons;
      ImageButton imageButtons = ViewBindings.findChildViewById(rootView, id);
      if (imageButtons == null) {
        break missingId;
      }

      id = R.id.overdue;
      Button overdue = ViewBindings.findChildViewById(rootView, id);
      if (overdue == null) {
        break missingId;
      }

      id = R.id.paid;
      Button paid = ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.settingsbtn;
      ImageButton settingsbtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsbtn == null) {
        break missingId;
      }

      id = R.id.unpaid;
      Button unpaid = ViewBindings.findChildViewById(rootView, id);
      if (unpaid == null) {
        break missingId;
      }

      // Only reached when each of the nine lookups found its view.
      return new AllEstimatesBinding((RelativeLayout) rootView, allInvoice, archive, backcolor,
          imageButton, imageButtons, overdue, paid, rel, settingsbtn, unpaid);
    }
    // id is left at the failed lookup, for example R.id.rel when every earlier search succeeded;
    // its resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
