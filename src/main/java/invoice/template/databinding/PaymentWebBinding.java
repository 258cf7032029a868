/*
 * Binds the payment_web layout: a RelativeLayout root used as backcolor, two image buttons, a
 * ListView, a nodata container, a rel container and a titles TextView. Both inflate overloads lead
 * into bind, which resolves the six child views in alphabetical id order. It builds the holder
 * only when all six are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class PaymentWebBinding implements ViewBinding {
  /**
   * Same object as backcolor, since bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  /**
   * A separate view from imageButton, found under its own id imageButtons.
   */
  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  private PaymentWebBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull ImageButton imageButton, @NonNull ImageButton imageButtons,
      @NonNull ListView listview, @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.listview = listview;
    this.nodata = nodata;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the inflater cannot build parent-specific layout parameters for
   * the root, so the root's layout attributes are not applied until a container gives it
   * parameters.
   */
  @NonNull
  public static PaymentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentWebBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId always holds the id of the lookup in progress, so the code after this block can name
    // which one came back null.
    missingId: {
      // The root layout itself is the backcolor view.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      viewId = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, viewId);
      if (imageButton == null) {
        break missingId;
      }

      viewId = R.id.imageButtons;
      ImageButton imageButtons = ViewBindings.findChildViewById(rootView, viewId);
      if (imageButtons == null) {
        break missingId;
      }

      viewId = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, viewId);
      if (listview == null) {
        break missingId;
      }

      viewId = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, viewId);
      if (nodata == null) {
        break missingId;
      }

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

      // Reached only when all six lookups returned non-null views, so the holder never contains a
      // null field.
      return new PaymentWebBinding((RelativeLayout) rootView, backcolor, imageButton, imageButtons,
          listview, nodata, rel, titles);
    }
    // If both listview and nodata are absent, listview is checked first, so the message names
    // listview.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
