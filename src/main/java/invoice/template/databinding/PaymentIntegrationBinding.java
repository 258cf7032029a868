/*
 * Binds the payment_integration layout, whose views fall into groups by id prefix: ca, ch, pp and
 * wt. Each group holds one CheckBox and one or more EditText fields. inflate builds the tree and
 * passes the root to bind, which takes the root itself as backcolor and then resolves eighteen
 * further views one after another. The first absent id stops the search and is reported in a
 * NullPointerException. On success every view sits in a final public field, so each checkbox and
 * text field is reached directly through this object.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class PaymentIntegrationBinding implements ViewBinding {
  /**
   * Same object as backcolor; bind supplies the root view for both constructor arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final CheckBox caCheckbox;

  @NonNull
  public final EditText caOthers;

  @NonNull
  public final CheckBox chCheckbox;

  @NonNull
  public final EditText chOthers;

  @NonNull
  public final EditText chPay;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final CheckBox ppCheckbox;

  @NonNull
  public final EditText ppEmailid;

  @NonNull
  public final EditText ppOthers;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final EditText wtAccountnumber;

  @NonNull
  public final EditText wtBankaddress;

  @NonNull
  public final EditText wtBankname;

  @NonNull
  public final CheckBox wtCheckbox;

  @NonNull
  public final EditText wtOthers;

  @NonNull
  public final EditText wtRoutingnumber;

  @NonNull
  public final EditText wtSwiftcode;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found. Its parameter order must match the call at the end of bind. Because
   * many arguments share the EditText or CheckBox type, a swapped pair would still compile but
   * would bind the wrong views.
   */
  private PaymentIntegrationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull CheckBox caCheckbox, @NonNull EditText caOthers,
      @NonNull CheckBox chCheckbox, @NonNull EditText chOthers, @NonNull EditText chPay,
      @NonNull ImageButton imageButton, @NonNull CheckBox ppCheckbox, @NonNull EditText ppEmailid,
      @NonNull EditText ppOthers, @NonNull RelativeLayout rel, @NonNull TextView save,
      @NonNull EditText wtAccountnumber, @NonNull EditText wtBankaddress,
      @NonNull EditText wtBankname, @NonNull CheckBox wtCheckbox, @NonNull EditText wtOthers,
      @NonNull EditText wtRoutingnumber, @NonNull EditText wtSwiftcode) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.caCheckbox = caCheckbox;
    this.caOthers = caOthers;
    this.chCheckbox = chCheckbox;
    this.chOthers = chOthers;
    this.chPay = chPay;
    this.imageButton = imageButton;
    this.ppCheckbox = ppCheckbox;
    this.ppEmailid = ppEmailid;
    this.ppOthers = ppOthers;
    this.rel = rel;
    this.save = save;
    this.wtAccountnumber = wtAccountnumber;
    this.wtBankaddress = wtBankaddress;
    this.wtBankname = wtBankname;
    this.wtCheckbox = wtCheckbox;
    this.wtOthers = wtOthers;
    this.wtRoutingnumber = wtRoutingnumber;
    this.wtSwiftcode = wtSwiftcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout-parameter creation here; it is not attached during inflation.
    View root = inflater.inflate(R.layout.payment_integration, parent, false);
    if (attachToParent) {
      // Manual attachment after inflation means attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentIntegrationBinding bind(@NonNull View rootView) {
    int viewId;
    // viewId is reassigned before each lookup, so when a check breaks out of the labeled block,
    // viewId names the view that failed.
    missingId: {
      // The root layout itself is the backcolor view.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      // The lookups run in alphabetical order of id name. When several views are absent, the
      // reported one is the alphabetically first, which is not necessarily the first in the
      // layout.
      viewId = R.id.ca_checkbox;
      CheckBox caCheckbox = ViewBindings.findChildViewById(rootView, viewId);
      if (caCheckbox == null) {
        break missingId;
      }

      viewId = R.id.ca_others;
      EditText caOthers = ViewBindings.findChildViewById(rootView, viewId);
      if (caOthers == null) {
        break missingId;
      }

      viewId = R.id.ch_checkbox;
      CheckBox chCheckbox = ViewBindings.findChildViewById(rootView, viewId);
      if (chCheckbox == null) {
        break missingId;
      }

      viewId = R.id.ch_others;
      EditText chOthers = ViewBindings.findChildViewById(rootView, viewId);
      if (chOthers == null) {
        break missingId;
      }

      viewId = R.id.ch_pay;
      EditText chPay = ViewBindings.findChildViewById(rootView, viewId);
      if (chPay == null) {
        break missingId;
      }

      // imageButton is also an id name in other layouts. findChildViewById searches only beneath
      // this root, so a view with the same id elsewhere is never picked up.
      viewId = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, viewId);
      if (imageButton == null) {
        break missingId;
      }

      viewId = R.id.pp_checkbox;
      CheckBox ppCheckbox = ViewBindings.findChildViewById(rootView, viewId);
      if (ppCheckbox == null) {
        break missingId;
      }

      viewId = R.id.pp_emailid;
      EditText ppEmailid = ViewBindings.findChildViewById(rootView, viewId);
      if (ppEmailid == null) {
        break missingId;
      }

      viewId = R.id.pp_others;
      EditText ppOthers = ViewBindings.findChildViewById(rootView, viewId);
      if (ppOthers == null) {
        break missingId;
      }

      viewId = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, viewId);
      if (rel == null) {
        break missingId;
      }

      viewId = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, viewId);
      if (save == null) {
        break missingId;
      }

      viewId = R.id.wt_accountnumber;
      EditText wtAccountnumber = ViewBindings.findChildViewById(rootView, viewId);
      if (wtAccountnumber == null) {
        break missingId;
      }

      viewId = R.id.wt_bankaddress;
      EditText wtBankaddress = ViewBindings.findChildViewById(rootView, viewId);
      if (wtBankaddress == null) {
        break missingId;
      }

      viewId = R.id.wt_bankname;
      EditText wtBankname = ViewBindings.findChildViewById(rootView, viewId);
      if (wtBankname == null) {
        break missingId;
      }

      viewId = R.id.wt_checkbox;
      CheckBox wtCheckbox = ViewBindings.findChildViewById(rootView, viewId);
      if (wtCheckbox == null) {
        break missingId;
      }

      viewId = R.id.wt_others;
      EditText wtOthers = ViewBindings.findChildViewById(rootView, viewId);
      if (wtOthers == null) {
        break missingId;
      }

      viewId = R.id.wt_routingnumber;
      EditText wtRoutingnumber = ViewBindings.findChildViewById(rootView, viewId);
      if (wtRoutingnumber == null) {
        break missingId;
      }

      viewId = R.id.wt_swiftcode;
      EditText wtSwiftcode = ViewBindings.findChildViewById(rootView, viewId);
      if (wtSwiftcode == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded, so every field of the new object is
      // non-null, as its annotation states. The cast of rootView repeats the one made for
      // backcolor on the same object.
      return new PaymentIntegrationBinding((RelativeLayout) rootView, backcolor, caCheckbox,
          caOthers, chCheckbox, chOthers, chPay, imageButton, ppCheckbox, ppEmailid, ppOthers, rel,
          save, wtAccountnumber, wtBankaddress, wtBankname, wtCheckbox, wtOthers, wtRoutingnumber,
          wtSwiftcode);
    }
    // For example, if wt_swiftcode alone is missing, viewId still holds R.id.wt_swiftcode and the
    // message ends in the name of the form package:id/wt_swiftcode.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
