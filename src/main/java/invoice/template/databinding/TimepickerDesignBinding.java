/*
 * Binds the time picker layout, a LinearLayout root holding three NumberPickers and two Buttons,
 * and exposes each as a public final field. inflate loads the layout and hands it to bind. bind
 * looks up all five views by id and either returns a complete binding or throws
 * NullPointerException naming the first id it could not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimepickerDesignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final NumberPicker hour;

  @NonNull
  public final NumberPicker minute;

  @NonNull
  public final Button save;

  @NonNull
  public final NumberPicker timeformat;

  private TimepickerDesignBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull NumberPicker hour, @NonNull NumberPicker minute, @NonNull Button save,
      @NonNull NumberPicker timeformat) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.hour = hour;
    this.minute = minute;
    this.save = save;
    this.timeformat = timeformat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimepickerDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true; the manual addView below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.timepicker_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimepickerDesignBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run cancel, hour, minute, save, timeformat and stop at the first miss; if minute and
    // save are both absent, only minute's name reaches the message.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.hour;
      NumberPicker hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.minute;
      NumberPicker minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.timeformat;
      NumberPicker timeformat = ViewBindings.findChildViewById(rootView, id);
      if (timeformat == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the root itself must be a LinearLayout or
      // this cast throws ClassCastException.
      return new TimepickerDesignBinding((LinearLayout) rootView, cancel, hour, minute, save,
          timeformat);
    }
    // The id left over from the failed step is resolved to its resource name so the message says
    // which view is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
