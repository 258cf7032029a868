/*
 * Gives typed access to the views of the add__payment_web layout, which has amount, date, type and
 * payment-details fields plus a title, a save view and a button. inflate builds the layout and
 * passes its root to bind. bind requires all seven looked-up child ids to be present, uses the
 * root itself as backcolor, and throws naming the first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Generated class from viewBinding for add__payment_web.xml
 */
public final class AddPaymentWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText amount;

  /**
   * Assigned the root view itself in bind, so backcolor and rootView are one object.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText date;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText paymentdetails;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView titles;

  @NonNull
  public final EditText type;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private AddPaymentWebBinding(@NonNull RelativeLayout rootView, @NonNull EditText amount,
      @NonNull RelativeLayout backcolor, @NonNull EditText date, @NonNull ImageButton imageButton,
      @NonNull EditText paymentdetails, @NonNull RelativeLayout rel, @NonNull TextView save,
      @NonNull TextView titles, @NonNull EditText type) {
    this.rootView = rootView;
    this.amount = amount;
    this.backcolor = backcolor;
    this.date = date;
    this.imageButton = imageButton;
    this.paymentdetails = paymentdetails;
    this.rel = rel;
    this.save = save;
    this.titles = titles;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPaymentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPaymentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but never attaches here, so bind receives the layout root.
    // Attaching is done below.
    View root = inflater.inflate(R.layout.add__payment_web, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPaymentWebBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception, with id still holding the failed lookup.
    // Order matters: with both amount and type missing, amount is reported.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException rather than a missing-id error.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.date;
      EditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.paymentdetails;
      EditText paymentdetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentdetails == null) {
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

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.type;
      EditText type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded.
      return new AddPaymentWebBinding((RelativeLayout) rootView, amount, backcolor, date,
          imageButton, paymentdetails, rel, save, titles, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of the first missing view, for example one ending in
    // id/amount.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
