/*
 * Binds the insights_view2 layout, whose LinearLayout root holds seven TextViews and one nested
 * LinearLayout. The inflate overloads build the tree and delegate to bind. bind looks up the eight
 * children in a fixed order, breaks out on the first one absent, and throws with that view's
 * resource name. Otherwise it builds an instance whose fields are all non-null. The root is kept
 * only in rootView; no field refers to it a second time.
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

public final class InsightsView2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, and bind assigns it as TextView, so any TextView subclass under
   * ed_amount binds here.
   */
  @NonNull
  public final TextView edAmount;

  @NonNull
  public final TextView edClient;

  @NonNull
  public final TextView edEnd;

  @NonNull
  public final TextView edSername;

  @NonNull
  public final TextView edStart;

  @NonNull
  public final LinearLayout lis;

  @NonNull
  public final TextView txHour;

  @NonNull
  public final TextView txTask;

  /**
   * Only bind calls this, once every lookup has succeeded.
   */
  private InsightsView2Binding(@NonNull LinearLayout rootView, @NonNull TextView edAmount,
      @NonNull TextView edClient, @NonNull TextView edEnd, @NonNull TextView edSername,
      @NonNull TextView edStart, @NonNull LinearLayout lis, @NonNull TextView txHour,
      @NonNull TextView txTask) {
    this.rootView = rootView;
    this.edAmount = edAmount;
    this.edClient = edClient;
    this.edEnd = edEnd;
    this.edSername = edSername;
    this.edStart = edStart;
    this.lis = lis;
    this.txHour = txHour;
    this.txTask = txTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives the root no parent, so it is neither attached nor given layout params from a container.
   */
  @NonNull
  public static InsightsView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it; the
   * inflater itself never attaches.
   */
  @NonNull
  public static InsightsView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insights_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsView2Binding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it holds the ID that was not found.
    int id;
    // A failed check jumps past the return at the end of this block to the code that throws.
    missingId: {
      // Lookups run from ed_amount to tx_task. If ed_amount and ed_client are found but ed_end is
      // absent, id is left as R.id.ed_end and the message ends with a name of the form
      // package:id/ed_end.
      id = R.id.ed_amount;
      TextView edAmount = ViewBindings.findChildViewById(rootView, id);
      if (edAmount == null) {
        break missingId;
      }

      id = R.id.ed_client;
      TextView edClient = ViewBindings.findChildViewById(rootView, id);
      if (edClient == null) {
        break missingId;
      }

      id = R.id.ed_end;
      TextView edEnd = ViewBindings.findChildViewById(rootView, id);
      if (edEnd == null) {
        break missingId;
      }

      id = R.id.ed_sername;
      TextView edSername = ViewBindings.findChildViewById(rootView, id);
      if (edSername == null) {
        break missingId;
      }

      id = R.id.ed_start;
      TextView edStart = ViewBindings.findChildViewById(rootView, id);
      if (edStart == null) {
        break missingId;
      }

      id = R.id.lis;
      LinearLayout lis = ViewBindings.findChildViewById(rootView, id);
      if (lis == null) {
        break missingId;
      }

      id = R.id.tx_hour;
      TextView txHour = ViewBindings.findChildViewById(rootView, id);
      if (txHour == null) {
        break missingId;
      }

      id = R.id.tx_task;
      TextView txTask = ViewBindings.findChildViewById(rootView, id);
      if (txTask == null) {
        break missingId;
      }

      // Cast of the root only here, after all children were found; a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new InsightsView2Binding((LinearLayout) rootView, edAmount, edClient, edEnd,
          edSername, edStart, lis, txHour, txTask);
    }
    // getResourceName converts the numeric ID into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
