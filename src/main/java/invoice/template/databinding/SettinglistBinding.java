/*
 * Binds the settinglist layout, rooted at a RelativeLayout, to eleven required descendant views
 * kept in final public fields beside the root. The inflate overloads create the tree and pass its
 * root to bind, which looks each child up by id in a fixed order and builds the object only when
 * all are found, otherwise throwing with the first missing id. Instances hold only references into
 * that one tree.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SettinglistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  /**
   * Fields use camelCase while the ids use underscores, so R.id.re_appcode backs reAppcode and
   * R.id.tx_access backs txAccess.
   */
  @NonNull
  public final RelativeLayout reAppcode;

  @NonNull
  public final RelativeLayout reChangepassword;

  @NonNull
  public final RelativeLayout reLogout;

  @NonNull
  public final RelativeLayout rePersonaldetails;

  @NonNull
  public final RelativeLayout reSuggestions;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView txAccess;

  @NonNull
  public final TextView txAccount;

  @NonNull
  public final TextView txAppcode;

  @NonNull
  public final TextView txSubscription;

  private SettinglistBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout reAppcode,
      @NonNull RelativeLayout reChangepassword, @NonNull RelativeLayout reLogout,
      @NonNull RelativeLayout rePersonaldetails, @NonNull RelativeLayout reSuggestions,
      @NonNull RelativeLayout rel, @NonNull TextView txAccess, @NonNull TextView txAccount,
      @NonNull TextView txAppcode, @NonNull TextView txSubscription) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.reAppcode = reAppcode;
    this.reChangepassword = reChangepassword;
    this.reLogout = reLogout;
    this.rePersonaldetails = rePersonaldetails;
    this.reSuggestions = reSuggestions;
    this.rel = rel;
    this.txAccess = txAccess;
    this.txAccount = txAccount;
    this.txAppcode = txAppcode;
    this.txSubscription = txSubscription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettinglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root itself; when attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.settinglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a missing child throws after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static SettinglistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of any type other than RelativeLayout fails at this cast with ClassCastException.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      // Lookups run in alphabetical id order; if re_logout and tx_access are both missing, the
      // error names re_logout.
      id = R.id.re_appcode;
      RelativeLayout reAppcode = ViewBindings.findChildViewById(rootView, id);
      if (reAppcode == null) {
        break missingId;
      }

      id = R.id.re_changepassword;
      RelativeLayout reChangepassword = ViewBindings.findChildViewById(rootView, id);
      if (reChangepassword == null) {
        break missingId;
      }

      id = R.id.re_logout;
      RelativeLayout reLogout = ViewBindings.findChildViewById(rootView, id);
      if (reLogout == null) {
        break missingId;
      }

      id = R.id.re_personaldetails;
      RelativeLayout rePersonaldetails = ViewBindings.findChildViewById(rootView, id);
      if (rePersonaldetails == null) {
        break missingId;
      }

      id = R.id.re_suggestions;
      RelativeLayout reSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (reSuggestions == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.tx_access;
      // The lookup's type comes from the variable, so a view with this id that is not a TextView
      // throws ClassCastException here instead of yielding null.
      TextView txAccess = ViewBindings.findChildViewById(rootView, id);
      if (txAccess == null) {
        break missingId;
      }

      id = R.id.tx_account;
      TextView txAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAccount == null) {
        break missingId;
      }

      id = R.id.tx_appcode;
      TextView txAppcode = ViewBindings.findChildViewById(rootView, id);
      if (txAppcode == null) {
        break missingId;
      }

      id = R.id.tx_subscription;
      TextView txSubscription = ViewBindings.findChildViewById(rootView, id);
      if (txSubscription == null) {
        break missingId;
      }

      // Twelve view arguments follow the root in constructor order; adjacent RelativeLayout
      // parameters could be swapped without a compile error.
      return new SettinglistBinding((RelativeLayout) rootView, backcolor, imageButton, reAppcode,
          reChangepassword, reLogout, rePersonaldetails, reSuggestions, rel, txAccess, txAccount,
          txAppcode, txSubscription);
    }
    // Only reached on a break; id names the failed lookup and becomes the full resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
