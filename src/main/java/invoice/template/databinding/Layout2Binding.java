/*
 * Gives typed access to the views of the layout2 layout. bind looks up five children by id and
 * throws, naming the first absent one; otherwise it stores them together with the RelativeLayout
 * root. The inflate overloads build the tree and pass it to bind.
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

public final class Layout2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton mibtn;

  @NonNull
  public final RelativeLayout re;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  /**
   * Private, so every instance comes from bind with all five views present.
   */
  private Layout2Binding(@NonNull RelativeLayout rootView, @NonNull ImageButton mibtn,
      @NonNull RelativeLayout re, @NonNull TextView tx1, @NonNull TextView tx2,
      @NonNull TextView tx3) {
    this.rootView = rootView;
    this.mibtn = mibtn;
    this.re = re;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Layout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Layout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching happens below so bind gets the layout's
    // own root, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Layout2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order mibtn, re, tx1, tx2, tx3, and id keeps the last id tried, so if
    // both tx2 and tx3 are absent the message names tx2.
    missingId: {
      id = R.id.mibtn;
      ImageButton mibtn = ViewBindings.findChildViewById(rootView, id);
      if (mibtn == null) {
        break missingId;
      }

      id = R.id.re;
      RelativeLayout re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      id = R.id.tx1;
      TextView tx1 = ViewBindings.findChildViewById(rootView, id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx2;
      TextView tx2 = ViewBindings.findChildViewById(rootView, id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.tx3;
      TextView tx3 = ViewBindings.findChildViewById(rootView, id);
      if (tx3 == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups pass; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new Layout2Binding((RelativeLayout) rootView, mibtn, re, tx1, tx2, tx3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
