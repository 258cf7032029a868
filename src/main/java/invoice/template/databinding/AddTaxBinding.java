/*
 * Binds the add_tax layout, a LinearLayout root with three required children: a nested
 * LinearLayout, an image button and a text view. inflate creates the tree and delegates to bind.
 * bind searches the root's descendants for each ID and either builds the binding or throws with
 * the first ID it did not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AddTaxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by the add_tax ID; it is distinct from the root returned by
   * getRoot().
   */
  @NonNull
  public final LinearLayout addTax;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView datas;

  private AddTaxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addTax,
      @NonNull ImageButton close, @NonNull TextView datas) {
    this.rootView = rootView;
    this.addTax = addTax;
    this.close = close;
    this.datas = datas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the tree itself; a non-null parent is needed only when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static AddTaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_tax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView happens only after all three lookups succeed, so a missing child is
   * reported before a root of the wrong type.
   */
  @NonNull
  public static AddTaxBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.add_tax;
      LinearLayout addTax = ViewBindings.findChildViewById(rootView, id);
      if (addTax == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.datas;
      TextView datas = ViewBindings.findChildViewById(rootView, id);
      if (datas == null) {
        break missingId;
      }

      return new AddTaxBinding((LinearLayout) rootView, addTax, close, datas);
    }
    // Example: add_tax and close are found but datas is not, so id is R.id.datas and the message
    // ends in id/datas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
