/*
 * Wraps the time-off row layout in an object whose public fields hold its eight TextViews and
 * whose getRoot returns the enclosing LinearLayout. Both inflate overloads lead into bind. bind
 * resolves every required view before it builds the instance, so a returned binding never has a
 * null field. If any view is absent, bind throws instead of returning and names the first missing
 * id.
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

/**
 * Instances exist only through bind; the private constructor just stores views that bind has
 * already found.
 */
public final class TimeoffAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateValue;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTimeValue;

  private TimeoffAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView employeeName,
      @NonNull TextView status, @NonNull TextView tx1, @NonNull TextView tx2,
      @NonNull TextView txtDate, @NonNull TextView txtDateValue, @NonNull TextView txtTime,
      @NonNull TextView txtTimeValue) {
    this.rootView = rootView;
    this.employeeName = employeeName;
    this.status = status;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.txtDate = txtDate;
    this.txtDateValue = txtDateValue;
    this.txtTime = txtTime;
    this.txtTimeValue = txtTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoffAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached row whose root got no layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is always left false here and done below, so one code path serves either flag value.
    View root = inflater.inflate(R.layout.timeoff_adapter, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoffAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the error code below, with id still
    // holding the id that failed. Lookups run in field order, so if both status and tx2 are
    // missing, only status is reported.
    missingId: {
      id = R.id.employee_name;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_date_value;
      TextView txtDateValue = ViewBindings.findChildViewById(rootView, id);
      if (txtDateValue == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_time_value;
      TextView txtTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a LinearLayout; a view
      // reaches it only after all eight lookups succeed.
      return new TimeoffAdapterBinding((LinearLayout) rootView, employeeName, status, tx1, tx2,
          txtDate, txtDateValue, txtTime, txtTimeValue);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message; it
    // throws Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
