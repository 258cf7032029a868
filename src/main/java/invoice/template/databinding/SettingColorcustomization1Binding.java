/*
 * Binds the colour customization layout, whose root is a LinearLayout, to typed references: an
 * image button, a relative layout, twelve numbered LinearLayouts and twelve numbered TextViews.
 * Either inflate overload expands the layout and hands the root to bind. bind reuses the root as
 * backcolor and looks up the other twenty-six views by id, one after another. The first absent
 * view aborts the lookup with a NullPointerException naming its id; otherwise every field is
 * non-null.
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

public final class SettingColorcustomization1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind passes the root view as both this and rootView, so the two fields are
   * the same object.
   */
  @NonNull
  public final LinearLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  /**
   * li1 to li12 and txt1 to txt12 are listed, here and in the constructor and bind, in string
   * order (li1, li10, li11, li12, li2 and so on) rather than numeric order.
   */
  @NonNull
  public final LinearLayout li1;

  @NonNull
  public final LinearLayout li10;

  @NonNull
  public final LinearLayout li11;

  @NonNull
  public final LinearLayout li12;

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
  public final TextView txt1;

  @NonNull
  public final TextView txt10;

  @NonNull
  public final TextView txt11;

  @NonNull
  public final TextView txt12;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txt3;

  @NonNull
  public final TextView txt4;

  @NonNull
  public final TextView txt5;

  @NonNull
  public final TextView txt6;

  @NonNull
  public final TextView txt7;

  @NonNull
  public final TextView txt8;

  @NonNull
  public final TextView txt9;

  /**
   * Takes twenty-eight views, the root included, by position; twelve LinearLayouts and twelve
   * TextViews share types, so an argument out of order in bind would compile yet swap, say, li2
   * and li10.
   */
  private SettingColorcustomization1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backcolor, @NonNull ImageButton imageButton, @NonNull LinearLayout li1,
      @NonNull LinearLayout li10, @NonNull LinearLayout li11, @NonNull LinearLayout li12,
      @NonNull LinearLayout li2, @NonNull LinearLayout li3, @NonNull LinearLayout li4,
      @NonNull LinearLayout li5, @NonNull LinearLayout li6, @NonNull LinearLayout li7,
      @NonNull LinearLayout li8, @NonNull LinearLayout li9, @NonNull RelativeLayout rel,
      @NonNull TextView txt1, @NonNull TextView txt10, @NonNull TextView txt11,
      @NonNull TextView txt12, @NonNull TextView txt2, @NonNull TextView txt3,
      @NonNull TextView txt4, @NonNull TextView txt5, @NonNull TextView txt6,
      @NonNull TextView txt7, @NonNull TextView txt8, @NonNull TextView txt9) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.li1 = li1;
    this.li10 = li10;
    this.li11 = li11;
    this.li12 = li12;
    this.li2 = li2;
    this.li3 = li3;
    this.li4 = li4;
    this.li5 = li5;
    this.li6 = li6;
    this.li7 = li7;
    this.li8 = li8;
    this.li9 = li9;
    this.rel = rel;
    this.txt1 = txt1;
    this.txt10 = txt10;
    this.txt11 = txt11;
    this.txt12 = txt12;
    this.txt2 = txt2;
    this.txt3 = txt3;
    this.txt4 = txt4;
    this.txt5 = txt5;
    this.txt6 = txt6;
    this.txt7 = txt7;
    this.txt8 = txt8;
    this.txt9 = txt9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingColorcustomization1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingColorcustomization1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent makes this method call addView itself, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.setting_colorcustomization1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingColorcustomization1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout backcolor = (LinearLayout) rootView;

      // From here, id is overwritten before each search, so when a lookup returns null and breaks
      // out, id names exactly that view for the message below.
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.li1;
      LinearLayout li1 = ViewBindings.findChildViewById(rootView, id);
      if (li1 == null) {
        break missingId;
      }

      // Searched right after li1 and before li2, following the string order; if both li10 and li2
      // are absent, the exception reports li10.
      id = R.id.li10;
      LinearLayout li10 = ViewBindings.findChildViewById(rootView, id);
      if (li10 == null) {
        break missingId;
      }

      id = R.id.li11;
      LinearLayout li11 = ViewBindings.findChildViewById(rootView, id);
      if (li11 == null) {
        break missingId;
      }

      id = R.id.li12;
      LinearLayout li12 = ViewBindings.findChildViewById(rootView, id);
      if (li12 == null) {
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

      // The TextViews are checked only after all twelve LinearLayouts and rel are found, so a
      // missing TextView is reported only when every view looked up before it is present.
      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt10;
      TextView txt10 = ViewBindings.findChildViewById(rootView, id);
      if (txt10 == null) {
        break missingId;
      }

      id = R.id.txt11;
      TextView txt11 = ViewBindings.findChildViewById(rootView, id);
      if (txt11 == null) {
        break missingId;
      }

      id = R.id.txt12;
      TextView txt12 = ViewBindings.findChildViewById(rootView, id);
      if (txt12 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txt3;
      TextView txt3 = ViewBindings.findChildViewById(rootView, id);
      if (txt3 == null) {
        break missingId;
      }

      id = R.id.txt4;
      TextView txt4 = ViewBindings.findChildViewById(rootView, id);
      if (txt4 == null) {
        break missingId;
      }

      id = R.id.txt5;
      TextView txt5 = ViewBindings.findChildViewById(rootView, id);
      if (txt5 == null) {
        break missingId;
      }

      id = R.id.txt6;
      TextView txt6 = ViewBindings.findChildViewById(rootView, id);
      if (txt6 == null) {
        break missingId;
      }

      id = R.id.txt7;
      TextView txt7 = ViewBindings.findChildViewById(rootView, id);
      if (txt7 == null) {
        break missingId;
      }

      id = R.id.txt8;
      TextView txt8 = ViewBindings.findChildViewById(rootView, id);
      if (txt8 == null) {
        break missingId;
      }

      id = R.id.txt9;
      TextView txt9 = ViewBindings.findChildViewById(rootView, id);
      if (txt9 == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed; the argument list must follow the
      // constructor's order, with backcolor being the root cast above.
      return new SettingColorcustomization1Binding((LinearLayout) rootView, backcolor, imageButton,
          li1, li10, li11, li12, li2, li3, li4, li5, li6, li7, li8, li9, rel, txt1, txt10, txt11,
          txt12, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9);
    }
    // Converts the failing id to its resource name, for example the name of txt9 when every view
    // but that last one was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
