/*
 * Gives typed access to the views inflated from R.layout.add__time_track: edit fields, text views,
 * a checkbox, an image button and nested relative layouts. inflate loads the layout and delegates
 * to bind. bind resolves every child id in a fixed sequence and passes the results, together with
 * the root, to the private constructor. Each field is final and set once, so a binding describes
 * exactly one inflated tree, and inflating again yields a new binding. If any child is absent, no
 * object is created and the failure names the first absent id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AddTimeTrackBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the same instance is also stored in backcolor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Aliases the root: bind passes the cast root view here rather than looking up a child.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText edAmount;

  @NonNull
  public final EditText edClient;

  @NonNull
  public final EditText edDate;

  @NonNull
  public final EditText edDescription;

  @NonNull
  public final EditText edHours;

  @NonNull
  public final EditText edRate;

  @NonNull
  public final EditText edTask;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tabnames;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final TextView txClient;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final TextView txDescription;

  @NonNull
  public final TextView txHours;

  @NonNull
  public final TextView txRate;

  @NonNull
  public final TextView txTask;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The argument order must match the call in bind, because many parameters share a type
   * and a swapped pair would still compile.
   */
  private AddTimeTrackBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull CheckBox checkbox, @NonNull EditText edAmount, @NonNull EditText edClient,
      @NonNull EditText edDate, @NonNull EditText edDescription, @NonNull EditText edHours,
      @NonNull EditText edRate, @NonNull EditText edTask, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull RelativeLayout retitle, @NonNull TextView save,
      @NonNull TextView tabnames, @NonNull TextView titles, @NonNull TextView txAmount,
      @NonNull TextView txClient, @NonNull TextView txDate, @NonNull TextView txDescription,
      @NonNull TextView txHours, @NonNull TextView txRate, @NonNull TextView txTask) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.checkbox = checkbox;
    this.edAmount = edAmount;
    this.edClient = edClient;
    this.edDate = edDate;
    this.edDescription = edDescription;
    this.edHours = edHours;
    this.edRate = edRate;
    this.edTask = edTask;
    this.imageButton = imageButton;
    this.rel = rel;
    this.retitle = retitle;
    this.save = save;
    this.tabnames = tabnames;
    this.titles = titles;
    this.txAmount = txAmount;
    this.txClient = txClient;
    this.txDate = txDate;
    this.txDescription = txDescription;
    this.txHours = txHours;
    this.txRate = txRate;
    this.txTask = txTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTimeTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTimeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps the returned view the layout's own root;
    // inflate with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.add__time_track, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTimeTrackBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException before any lookup if the root is not a RelativeLayout.
    RelativeLayout rootView1 = (RelativeLayout) rootView;

    // Reassigned before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.checkbox;
      // Searches the root's descendants, not the root itself, and returns null when no view has
      // the id. A view that has the id but a different type fails with ClassCastException at this
      // assignment instead.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.ed_amount;
      EditText edAmount = ViewBindings.findChildViewById(rootView, id);
      if (edAmount == null) {
        break missingId;
      }

      id = R.id.ed_client;
      EditText edClient = ViewBindings.findChildViewById(rootView, id);
      if (edClient == null) {
        break missingId;
      }

      id = R.id.ed_date;
      EditText edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.ed_description;
      EditText edDescription = ViewBindings.findChildViewById(rootView, id);
      if (edDescription == null) {
        break missingId;
      }

      id = R.id.ed_hours;
      EditText edHours = ViewBindings.findChildViewById(rootView, id);
      if (edHours == null) {
        break missingId;
      }

      id = R.id.ed_rate;
      EditText edRate = ViewBindings.findChildViewById(rootView, id);
      if (edRate == null) {
        break missingId;
      }

      id = R.id.ed_task;
      EditText edTask = ViewBindings.findChildViewById(rootView, id);
      if (edTask == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.retitle;
      RelativeLayout retitle = ViewBindings.findChildViewById(rootView, id);
      if (retitle == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tabnames;
      TextView tabnames = ViewBindings.findChildViewById(rootView, id);
      if (tabnames == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.tx_amount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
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

      id = R.id.tx_description;
      TextView txDescription = ViewBindings.findChildViewById(rootView, id);
      if (txDescription == null) {
        break missingId;
      }

      id = R.id.tx_hours;
      TextView txHours = ViewBindings.findChildViewById(rootView, id);
      if (txHours == null) {
        break missingId;
      }

      id = R.id.tx_rate;
      TextView txRate = ViewBindings.findChildViewById(rootView, id);
      if (txRate == null) {
        break missingId;
      }

      id = R.id.tx_task;
      TextView txTask = ViewBindings.findChildViewById(rootView, id);
      if (txTask == null) {
        break missingId;
      }

      // The root is passed twice: once as the private root and once as backcolor.
      return new AddTimeTrackBinding((RelativeLayout) rootView, rootView1, checkbox, edAmount,
          edClient, edDate, edDescription, edHours, edRate, edTask, imageButton, rel, retitle, save,
          tabnames, titles, txAmount, txClient, txDate, txDescription, txHours, txRate, txTask);
    }
    // For example, if every view but tx_rate is present, the nineteen earlier lookups succeed, id
    // is R.id.tx_rate, and getResourceName yields a name ending in id/tx_rate for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
