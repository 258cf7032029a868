/*
 * Gives typed access to the views of the item_add layout, whose root is a LinearLayout holding two
 * edit fields, a checkbox and two buttons. inflate builds the tree and passes the root to bind.
 * bind requires all five children and throws, naming the first absent one. Unlike the
 * RelativeLayout-rooted bindings, no field here refers to the root.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final CheckBox defaults;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText rate;

  @NonNull
  public final Button save;

  /**
   * Only bind calls this, so all five views are non-null in any instance.
   */
  private ItemAddBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull CheckBox defaults, @NonNull EditText name, @NonNull EditText rate,
      @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.defaults = defaults;
    this.name = name;
    this.rate = rate;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below so bind receives this layout's root. If attachToParent is
    // true and parent is null, that step throws NullPointerException.
    View root = inflater.inflate(R.layout.item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast in the final return throws ClassCastException.
   * That cast is reached only after all five lookups succeed.
   */
  @NonNull
  public static ItemAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.defaults;
      CheckBox defaults = ViewBindings.findChildViewById(rootView, id);
      if (defaults == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rate;
      EditText rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new ItemAddBinding((LinearLayout) rootView, cancel, defaults, name, rate, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
