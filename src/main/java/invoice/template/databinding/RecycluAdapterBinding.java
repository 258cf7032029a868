/*
 * Holds typed references to the views of the recyclu_adapter layout: a LinearLayout root and ten
 * required descendants, each exposed as a final field. Both inflate overloads inflate the layout
 * and then hand its root to bind, and bind can also be called directly on a root inflated
 * elsewhere. bind looks up every child before building the object, so once a binding exists each
 * field is non-null and no further lookups happen.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class RecycluAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edClient;

  @NonNull
  public final TextView edDate;

  @NonNull
  public final TextView edHour;

  @NonNull
  public final TextView edTask;

  @NonNull
  public final LinearLayout lis;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView txClient;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final TextView txHour;

  @NonNull
  public final TextView txTask;

  private RecycluAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView edClient,
      @NonNull TextView edDate, @NonNull TextView edHour, @NonNull TextView edTask,
      @NonNull LinearLayout lis, @NonNull Button startBtn, @NonNull TextView txClient,
      @NonNull TextView txDate, @NonNull TextView txHour, @NonNull TextView txTask) {
    this.rootView = rootView;
    this.edClient = edClient;
    this.edDate = edDate;
    this.edHour = edHour;
    this.edTask = edTask;
    this.lis = lis;
    this.startBtn = startBtn;
    this.txClient = txClient;
    this.txDate = txDate;
    this.txHour = txHour;
    this.txTask = txTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycluAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycluAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from that container, while
    // attachToRoot stays false so the call returns the layout root itself rather than the parent.
    // That root is what bind must search.
    View root = inflater.inflate(R.layout.recyclu_adapter, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycluAdapterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A failed lookup breaks past the return with id still holding that view's id, which the code
    // after the block reports. Lookups run in the order listed, so if several views are absent
    // only the first is named.
    missingId: {
      id = R.id.ed_client;
      // findChildViewById searches beneath rootView and never matches rootView itself. The local's
      // declared type fixes the expected class, so a view of another class with this id throws
      // ClassCastException instead of taking the break.
      TextView edClient = ViewBindings.findChildViewById(rootView, id);
      if (edClient == null) {
        break missingId;
      }

      id = R.id.ed_date;
      TextView edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.ed_hour;
      TextView edHour = ViewBindings.findChildViewById(rootView, id);
      if (edHour == null) {
        break missingId;
      }

      id = R.id.ed_task;
      TextView edTask = ViewBindings.findChildViewById(rootView, id);
      if (edTask == null) {
        break missingId;
      }

      id = R.id.lis;
      LinearLayout lis = ViewBindings.findChildViewById(rootView, id);
      if (lis == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.tx_client;
      TextView txClient = ViewBindings.findChildViewById(rootView, id);
      if (txClient == null) {
        break missingId;
      }

      id = R.id.tx_date;
      TextView txDate = ViewBindings.findChildViewById(rootView, id);
      if (txDate == null) {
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

      // This cast requires the layout root to be a LinearLayout. It runs only after all ten
      // lookups have succeeded.
      return new RecycluAdapterBinding((LinearLayout) rootView, edClient, edDate, edHour, edTask,
          lis, startBtn, txClient, txDate, txHour, txTask);
    }
    // getResourceName turns the numeric id back into its resource name. For example, if ed_hour is
    // the first absent view, id still holds R.id.ed_hour and the exception message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
