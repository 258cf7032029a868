/*
 * Binds the setting layout to typed references for its twelve buttons, check boxes and containers.
 * Either inflate overload expands the layout and passes the root to bind. bind looks up every
 * child by id in a fixed order, stopping at the first one absent and throwing a
 * NullPointerException that names it. Only when all twelve are found does it build the instance,
 * casting the root to RelativeLayout for getRoot.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button account;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final LinearLayout che;

  @NonNull
  public final LinearLayout che1;

  @NonNull
  public final CheckBox chglobal;

  @NonNull
  public final CheckBox chlocal;

  @NonNull
  public final Button globalsetting;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final Button localsetting;

  @NonNull
  public final Button payrec;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final Button upgrade;

  /**
   * Arguments are positional and several share a type, so the call in bind must match this order
   * exactly; swapping two Buttons would compile and silently bind the wrong views.
   */
  private SettingBinding(@NonNull RelativeLayout rootView, @NonNull Button account,
      @NonNull RelativeLayout backcolor, @NonNull LinearLayout che, @NonNull LinearLayout che1,
      @NonNull CheckBox chglobal, @NonNull CheckBox chlocal, @NonNull Button globalsetting,
      @NonNull ImageButton imageButton, @NonNull Button localsetting, @NonNull Button payrec,
      @NonNull RelativeLayout rel, @NonNull Button upgrade) {
    this.rootView = rootView;
    this.account = account;
    this.backcolor = backcolor;
    this.che = che;
    this.che1 = che1;
    this.chglobal = chglobal;
    this.chlocal = chlocal;
    this.globalsetting = globalsetting;
    this.imageButton = imageButton;
    this.localsetting = localsetting;
    this.payrec = payrec;
    this.rel = rel;
    this.upgrade = upgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by addView afterwards,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup stores its id in id before searching, so the throw below can report which view
      // was absent; the order here decides which id is named when several are missing.
      id = R.id.account;
      Button account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.che;
      LinearLayout che = ViewBindings.findChildViewById(rootView, id);
      if (che == null) {
        break missingId;
      }

      id = R.id.che1;
      LinearLayout che1 = ViewBindings.findChildViewById(rootView, id);
      if (che1 == null) {
        break missingId;
      }

      id = R.id.chglobal;
      CheckBox chglobal = ViewBindings.findChildViewById(rootView, id);
      if (chglobal == null) {
        break missingId;
      }

      id = R.id.chlocal;
      CheckBox chlocal = ViewBindings.findChildViewById(rootView, id);
      if (chlocal == null) {
        break missingId;
      }

      id = R.id.globalsetting;
      Button globalsetting = ViewBindings.findChildViewById(rootView, id);
      if (globalsetting == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.localsetting;
      Button localsetting = ViewBindings.findChildViewById(rootView, id);
      if (localsetting == null) {
        break missingId;
      }

      id = R.id.payrec;
      Button payrec = ViewBindings.findChildViewById(rootView, id);
      if (payrec == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.upgrade;
      Button upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a root of the
      // wrong type, which would throw ClassCastException here.
      return new SettingBinding((RelativeLayout) rootView, account, backcolor, che, che1, chglobal,
          chlocal, globalsetting, imageButton, localsetting, payrec, rel, upgrade);
    }
    // getResourceName turns the numeric id into its resource name for the message; for example, if
    // only payrec is absent, the lookups for account through localsetting pass and the exception
    // names payrec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
