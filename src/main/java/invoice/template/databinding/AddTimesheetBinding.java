/*
 * Binds the views inflated from R.layout.add__timesheet to typed final fields so callers avoid
 * repeated id lookups. Both inflate overloads produce the root view and pass it to bind. bind
 * checks each required child in declaration order and either returns a fully populated binding or
 * throws. A binding never holds a null field, because construction happens only after the last
 * lookup succeeds.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AddTimesheetBinding implements ViewBinding {
  /**
   * Same object as backcolor; bind stores the one root view in both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText edDate;

  @NonNull
  public final EditText edDescription;

  @NonNull
  public final EditText edHour;

  @NonNull
  public final EditText edMember;

  @NonNull
  public final EditText edMinutes;

  @NonNull
  public final EditText edProject;

  @NonNull
  public final EditText edRate;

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
  public final TextView txClient;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final TextView txDescription;

  @NonNull
  public final TextView txMember;

  @NonNull
  public final TextView txRate;

  @NonNull
  public final TextView txTask;

  /**
   * Reachable only through bind. The argument order must track that call exactly, since the
   * EditText and TextView parameters are interchangeable by type.
   */
  private AddTimesheetBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull EditText edDate, @NonNull EditText edDescription, @NonNull EditText edHour,
      @NonNull EditText edMember, @NonNull EditText edMinutes, @NonNull EditText edProject,
      @NonNull EditText edRate, @NonNull ImageButton imageButton, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout retitle, @NonNull TextView save, @NonNull TextView tabnames,
      @NonNull TextView titles, @NonNull TextView txClient, @NonNull TextView txDate,
      @NonNull TextView txDescription, @NonNull TextView txMember, @NonNull TextView txRate,
      @NonNull TextView txTask) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.edDate = edDate;
    this.edDescription = edDescription;
    this.edHour = edHour;
    this.edMember = edMember;
    this.edMinutes = edMinutes;
    this.edProject = edProject;
    this.edRate = edRate;
    this.imageButton = imageButton;
    this.rel = rel;
    this.retitle = retitle;
    this.save = save;
    this.tabnames = tabnames;
    this.titles = titles;
    this.txClient = txClient;
    this.txDate = txDate;
    this.txDescription = txDescription;
    this.txMember = txMember;
    this.txRate = txRate;
    this.txTask = txTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTimesheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTimesheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than here, so the returned root is the
    // layout's root and not the parent.
    View root = inflater.inflate(R.layout.add__timesheet, parent, false);
    // When this is true, parent must be non-null; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTimesheetBinding bind(@NonNull View rootView) {
    // Requires a RelativeLayout root; any other type throws ClassCastException here, before the
    // first lookup.
    RelativeLayout rootView1 = (RelativeLayout) rootView;

    int id;
    // Each failed lookup breaks out of this block with id naming the view it wanted. The
    // constructor call at the end runs only if all twenty lookups return non-null.
    missingId: {
      id = R.id.ed_date;
      // Matches by id among the root's descendants. A match of the wrong widget type throws
      // ClassCastException on assignment rather than taking the break.
      EditText edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.ed_description;
      EditText edDescription = ViewBindings.findChildViewById(rootView, id);
      if (edDescription == null) {
        break missingId;
      }

      id = R.id.ed_hour;
      EditText edHour = ViewBindings.findChildViewById(rootView, id);
      if (edHour == null) {
        break missingId;
      }

      id = R.id.ed_member;
      EditText edMember = ViewBindings.findChildViewById(rootView, id);
      if (edMember == null) {
        break missingId;
      }

      id = R.id.ed_minutes;
      EditText edMinutes = ViewBindings.findChildViewById(rootView, id);
      if (edMinutes == null) {
        break missingId;
      }

      id = R.id.ed_project;
      EditText edProject = ViewBindings.findChildViewById(rootView, id);
      if (edProject == null) {
        break missingId;
      }

      id = R.id.ed_rate;
      EditText edRate = ViewBindings.findChildViewById(rootView, id);
      if (edRate == null) {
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

      id = R.id.tx_member;
      TextView txMember = ViewBindings.findChildViewById(rootView, id);
      if (txMember == null) {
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

      // The root fills both the private root and backcolor slots.
      return new AddTimesheetBinding((RelativeLayout) rootView, rootView1, edDate, edDescription,
          edHour, edMember, edMinutes, edProject, edRate, imageButton, rel, retitle, save, tabnames,
          titles, txClient, txDate, txDescription, txMember, txRate, txTask);
    }
    // Only the first gap in lookup order is reported. For example, with both ed_member and
    // tx_client absent, the break happens at ed_member, the fourth lookup, and the message ends in
    // id/ed_member.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
