/*
 * Holds the two TextViews of the pro_taskreport_listview layout, whose root is a LinearLayout.
 * inflate builds the view tree and passes it to bind. bind finds firstname2 and then fistname
 * beneath the root and returns the holder, or throws naming whichever id was missing first.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ProTaskreportListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstname2;

  /**
   * fistname is the exact id spelling that bind searches for, so the layout must use this id.
   */
  @NonNull
  public final TextView fistname;

  private ProTaskreportListviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstname2, @NonNull TextView fistname) {
    this.rootView = rootView;
    this.firstname2 = firstname2;
    this.fistname = fistname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProTaskreportListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProTaskreportListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pro_taskreport_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProTaskreportListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstname2;
      TextView firstname2 = ViewBindings.findChildViewById(rootView, id);
      if (firstname2 == null) {
        break missingId;
      }

      id = R.id.fistname;
      TextView fistname = ViewBindings.findChildViewById(rootView, id);
      if (fistname == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root type throws ClassCastException, but
      // only after both lookups have succeeded.
      return new ProTaskreportListviewBinding((LinearLayout) rootView, firstname2, fistname);
    }
    // With both views absent, id still holds firstname2 from the first failed check, so that name
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
