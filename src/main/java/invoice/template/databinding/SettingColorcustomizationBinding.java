/*
 * Wraps one inflated setting_colorcustomization layout and exposes its root plus every required
 * descendant as final public fields, so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, which resolves each child by resource id in a fixed order and passes the
 * full set to the private constructor in one call. An object therefore exists only fully resolved;
 * if any required child is absent, none is built and bind throws. The instance holds no mutable
 * state, only references into the one view tree it was bound to.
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

/**
 * Final with a private constructor, so bind is the only place instances are created, and getRoot
 * fulfils the ViewBinding contract.
 */
public final class SettingColorcustomizationBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout root must be a LinearLayout or bind
   * fails with ClassCastException before any child lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both; changes made through
   * backcolor show on the view returned by getRoot.
   */
  @NonNull
  public final LinearLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout li1;

  @NonNull
  public final LinearLayout li10;

  @NonNull
  public final LinearLayout li11;

  @NonNull
  public final LinearLayout li12;

  @NonNull
  public final LinearLayout li13;

  @NonNull
  public final LinearLayout li14;

  @NonNull
  public final LinearLayout li15;

  @NonNull
  public final LinearLayout li16;

  @NonNull
  public final LinearLayout li17;

  @NonNull
  public final LinearLayout li18;

  @NonNull
  public final LinearLayout li19;

  @NonNull
  public final LinearLayout li2;

  @NonNull
  public final LinearLayout li20;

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
  public final TextView txt13;

  @NonNull
  public final TextView txt14;

  @NonNull
  public final TextView txt15;

  @NonNull
  public final TextView txt16;

  @NonNull
  public final TextView txt17;

  @NonNull
  public final TextView txt18;

  @NonNull
  public final TextView txt19;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txt20;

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
   * Stores each argument as given with no checks, relying on bind having already rejected every
   * null.
   */
  private SettingColorcustomizationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backcolor, @NonNull ImageButton imageButton, @NonNull LinearLayout li1,
      @NonNull LinearLayout li10, @NonNull LinearLayout li11, @NonNull LinearLayout li12,
      @NonNull LinearLayout li13, @NonNull LinearLayout li14, @NonNull LinearLayout li15,
      @NonNull LinearLayout li16, @NonNull LinearLayout li17, @NonNull LinearLayout li18,
      @NonNull LinearLayout li19, @NonNull LinearLayout li2, @NonNull LinearLayout li20,
      @NonNull LinearLayout li3, @NonNull LinearLayout li4, @NonNull LinearLayout li5,
      @NonNull LinearLayout li6, @NonNull LinearLayout li7, @NonNull LinearLayout li8,
      @NonNull LinearLayout li9, @NonNull RelativeLayout rel, @NonNull TextView txt1,
      @NonNull TextView txt10, @NonNull TextView txt11, @NonNull TextView txt12,
      @NonNull TextView txt13, @NonNull TextView txt14, @NonNull TextView txt15,
      @NonNull TextView txt16, @NonNull TextView txt17, @NonNull TextView txt18,
      @NonNull TextView txt19, @NonNull TextView txt2, @NonNull TextView txt20,
      @NonNull TextView txt3, @NonNull TextView txt4, @NonNull TextView txt5, @NonNull TextView txt6,
      @NonNull TextView txt7, @NonNull TextView txt8, @NonNull TextView txt9) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.li1 = li1;
    this.li10 = li10;
    this.li11 = li11;
    this.li12 = li12;
    this.li13 = li13;
    this.li14 = li14;
    this.li15 = li15;
    this.li16 = li16;
    this.li17 = li17;
    this.li18 = li18;
    this.li19 = li19;
    this.li2 = li2;
    this.li20 = li20;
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
    this.txt13 = txt13;
    this.txt14 = txt14;
    this.txt15 = txt15;
    this.txt16 = txt16;
    this.txt17 = txt17;
    this.txt18 = txt18;
    this.txt19 = txt19;
    this.txt2 = txt2;
    this.txt20 = txt20;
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

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent until the
   * caller adds it somewhere.
   */
  @NonNull
  public static SettingColorcustomizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static SettingColorcustomizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here; a non-null parent is still used by the inflater to build layout
    // params for the root, and attaching separately keeps the inflater returning the layout root
    // rather than the parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.setting_colorcustomization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout, not only one made by inflate; it returns on
   * the first complete set of lookups.
   */
  @NonNull
  public static SettingColorcustomizationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return at its end and falling through
    // to the exception code; reaching the end means every lookup succeeded.
    missingId: {
      LinearLayout backcolor = (LinearLayout) rootView;

      // Setting id before each search lets the error report the right name; set afterwards, the
      // message would name the previous view.
      id = R.id.imageButton;
      // findChildViewById searches the children of rootView and their subtrees, so an id carried
      // only by the root itself is not found; the result type is inferred from the variable, so a
      // view of another class causes ClassCastException here rather than a null.
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.li1;
      LinearLayout li1 = ViewBindings.findChildViewById(rootView, id);
      if (li1 == null) {
        break missingId;
      }

      // Checks follow the lexical order of the id names, not numeric order: li1, then li10 through
      // li19, then li2, li20 and li3 onward; so if li2 and li15 are both missing, the error names
      // li15.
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

      id = R.id.li13;
      LinearLayout li13 = ViewBindings.findChildViewById(rootView, id);
      if (li13 == null) {
        break missingId;
      }

      id = R.id.li14;
      LinearLayout li14 = ViewBindings.findChildViewById(rootView, id);
      if (li14 == null) {
        break missingId;
      }

      id = R.id.li15;
      LinearLayout li15 = ViewBindings.findChildViewById(rootView, id);
      if (li15 == null) {
        break missingId;
      }

      id = R.id.li16;
      LinearLayout li16 = ViewBindings.findChildViewById(rootView, id);
      if (li16 == null) {
        break missingId;
      }

      id = R.id.li17;
      LinearLayout li17 = ViewBindings.findChildViewById(rootView, id);
      if (li17 == null) {
        break missingId;
      }

      id = R.id.li18;
      LinearLayout li18 = ViewBindings.findChildViewById(rootView, id);
      if (li18 == null) {
        break missingId;
      }

      id = R.id.li19;
      LinearLayout li19 = ViewBindings.findChildViewById(rootView, id);
      if (li19 == null) {
        break missingId;
      }

      id = R.id.li2;
      LinearLayout li2 = ViewBindings.findChildViewById(rootView, id);
      if (li2 == null) {
        break missingId;
      }

      id = R.id.li20;
      LinearLayout li20 = ViewBindings.findChildViewById(rootView, id);
      if (li20 == null) {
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

      // The txt ids follow the same lexical order, so with txt9 and txt20 both absent the reported
      // failure is txt20.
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

      id = R.id.txt13;
      TextView txt13 = ViewBindings.findChildViewById(rootView, id);
      if (txt13 == null) {
        break missingId;
      }

      id = R.id.txt14;
      TextView txt14 = ViewBindings.findChildViewById(rootView, id);
      if (txt14 == null) {
        break missingId;
      }

      id = R.id.txt15;
      TextView txt15 = ViewBindings.findChildViewById(rootView, id);
      if (txt15 == null) {
        break missingId;
      }

      id = R.id.txt16;
      TextView txt16 = ViewBindings.findChildViewById(rootView, id);
      if (txt16 == null) {
        break missingId;
      }

      id = R.id.txt17;
      TextView txt17 = ViewBindings.findChildViewById(rootView, id);
      if (txt17 == null) {
        break missingId;
      }

      id = R.id.txt18;
      TextView txt18 = ViewBindings.findChildViewById(rootView, id);
      if (txt18 == null) {
        break missingId;
      }

      id = R.id.txt19;
      TextView txt19 = ViewBindings.findChildViewById(rootView, id);
      if (txt19 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txt20;
      TextView txt20 = ViewBindings.findChildViewById(rootView, id);
      if (txt20 == null) {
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

      // The root goes in twice, as rootView and as backcolor; argument order must match the
      // constructor exactly, because many parameters share a type and a swap would still compile.
      return new SettingColorcustomizationBinding((LinearLayout) rootView, backcolor, imageButton,
          li1, li10, li11, li12, li13, li14, li15, li16, li17, li18, li19, li2, li20, li3, li4, li5,
          li6, li7, li8, li9, rel, txt1, txt10, txt11, txt12, txt13, txt14, txt15, txt16, txt17,
          txt18, txt19, txt2, txt20, txt3, txt4, txt5, txt6, txt7, txt8, txt9);
    }
    // Reached only after a break, when id holds the first id whose lookup returned null;
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
