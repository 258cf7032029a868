/*
 * Binds the setting_customization layout, rooted at a RelativeLayout, to eight required descendant
 * views plus the root, all kept in final public fields. Either inflate overload builds the tree
 * and hands its root to bind, which resolves each child by id and returns a complete object or
 * throws on the first one missing.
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

public final class SettingCustomizationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final LinearLayout backgrountcolor;

  @NonNull
  public final LinearLayout curreny;

  @NonNull
  public final TextView curreny1;

  @NonNull
  public final LinearLayout dateformat;

  @NonNull
  public final TextView dateformat1;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  private SettingCustomizationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull LinearLayout backgrountcolor,
      @NonNull LinearLayout curreny, @NonNull TextView curreny1, @NonNull LinearLayout dateformat,
      @NonNull TextView dateformat1, @NonNull LinearLayout home, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.backgrountcolor = backgrountcolor;
    this.curreny = curreny;
    this.curreny1 = curreny1;
    this.dateformat = dateformat;
    this.dateformat1 = dateformat1;
    this.home = home;
    this.imageButton = imageButton;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingCustomizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingCustomizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root; attachment, if asked for, happens just
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_customization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingCustomizationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root must be a RelativeLayout, or this cast throws ClassCastException before any child
      // is searched.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      // Lookups run in alphabetical id order, so if curreny and home are both missing the error
      // names curreny.
      id = R.id.backgrountcolor;
      LinearLayout backgrountcolor = ViewBindings.findChildViewById(rootView, id);
      if (backgrountcolor == null) {
        break missingId;
      }

      id = R.id.curreny;
      LinearLayout curreny = ViewBindings.findChildViewById(rootView, id);
      if (curreny == null) {
        break missingId;
      }

      id = R.id.curreny1;
      TextView curreny1 = ViewBindings.findChildViewById(rootView, id);
      if (curreny1 == null) {
        break missingId;
      }

      id = R.id.dateformat;
      LinearLayout dateformat = ViewBindings.findChildViewById(rootView, id);
      if (dateformat == null) {
        break missingId;
      }

      id = R.id.dateformat1;
      TextView dateformat1 = ViewBindings.findChildViewById(rootView, id);
      if (dateformat1 == null) {
        break missingId;
      }

      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // Argument order must follow the constructor, where several LinearLayout and TextView
      // parameters sit side by side and a swap would still compile.
      return new SettingCustomizationBinding((RelativeLayout) rootView, backcolor, backgrountcolor,
          curreny, curreny1, dateformat, dateformat1, home, imageButton, rel);
    }
    // id still holds the lookup that failed, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
