/*
 * Holds typed references to the views of the edit__time_off layout: header and bottom containers,
 * an image button, and text views for the request's fields and labels. Both inflate overloads
 * inflate the layout and pass its root to bind, which can also be called on an already inflated
 * root. bind first takes the root itself as backcolor, then resolves each remaining view by id and
 * constructs the instance only when all are found. The first missing id aborts with a
 * NullPointerException naming it.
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

/**
 * The private constructor is reached only through bind after every lookup succeeds, so no public
 * field is ever null on an instance.
 */
public final class EditTimeOffBinding implements ViewBinding {
  /**
   * Top view of the layout, which is the same object as backcolor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view cast to RelativeLayout, so it and getRoot refer to one view.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView employee;

  /**
   * Field names drop the underscores of their ids, so fromDate is bound from from_date. Renaming
   * an id in the layout means changing the matching R.id reference in bind.
   */
  @NonNull
  public final TextView fromDate;

  @NonNull
  public final TextView function1;

  @NonNull
  public final TextView function2;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView holiday;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView pto;

  @NonNull
  public final TextView reason;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView requestBy;

  @NonNull
  public final TextView requestOn;

  @NonNull
  public final TextView sick;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtTo;

  @NonNull
  public final TextView yearToDate;

  /**
   * Stores arguments by position, and most of them are TextViews, so reordering the call in bind
   * would compile but cross-wire fields.
   */
  private EditTimeOffBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull RelativeLayout bottom, @NonNull TextView employee, @NonNull TextView fromDate,
      @NonNull TextView function1, @NonNull TextView function2, @NonNull RelativeLayout header,
      @NonNull TextView holiday, @NonNull ImageButton imageButton, @NonNull TextView pto,
      @NonNull TextView reason, @NonNull RelativeLayout rel, @NonNull TextView requestBy,
      @NonNull TextView requestOn, @NonNull TextView sick, @NonNull TextView status,
      @NonNull TextView toDate, @NonNull TextView txtFrom, @NonNull TextView txtTo,
      @NonNull TextView yearToDate) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.bottom = bottom;
    this.employee = employee;
    this.fromDate = fromDate;
    this.function1 = function1;
    this.function2 = function2;
    this.header = header;
    this.holiday = holiday;
    this.imageButton = imageButton;
    this.pto = pto;
    this.reason = reason;
    this.rel = rel;
    this.requestBy = requestBy;
    this.requestOn = requestOn;
    this.sick = sick;
    this.status = status;
    this.toDate = toDate;
    this.txtFrom = txtFrom;
    this.txtTo = txtTo;
    this.yearToDate = yearToDate;
  }

  /**
   * Returns the top view, which is identical to backcolor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is unattached and has no container-derived layout
   * parameters.
   */
  @NonNull
  public static EditTimeOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters, because the inflater is always told not to attach.
   * Attaching afterwards keeps the return value as the layout root that bind needs.
   */
  @NonNull
  public static EditTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit__time_off, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains all the ids below. Lookups run in field order,
   * and the first one that returns null decides the error message.
   */
  @NonNull
  public static EditTimeOffBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup that can break, so it is definitely set whenever the
    // error path reads it.
    int id;
    // Breaking out of this block skips the constructor and continues to the exception. Labels have
    // their own namespace, so the same name can later serve as a String local.
    missingId: {
      // The cast runs before any lookup and sets no id. A root of another type therefore fails
      // with ClassCastException before any view is searched.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, R.id.bottom);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.employee;
      TextView employee = ViewBindings.findChildViewById(rootView, R.id.employee);
      if (employee == null) {
        break missingId;
      }

      // The id is from_date while the field is fromDate, so a missing view here is reported under
      // the from_date resource name.
      id = R.id.from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, R.id.from_date);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.function1;
      TextView function1 = ViewBindings.findChildViewById(rootView, R.id.function1);
      if (function1 == null) {
        break missingId;
      }

      id = R.id.function2;
      TextView function2 = ViewBindings.findChildViewById(rootView, R.id.function2);
      if (function2 == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.holiday;
      TextView holiday = ViewBindings.findChildViewById(rootView, R.id.holiday);
      if (holiday == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.imageButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.pto;
      TextView pto = ViewBindings.findChildViewById(rootView, R.id.pto);
      if (pto == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, R.id.reason);
      if (reason == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      id = R.id.request_by;
      TextView requestBy = ViewBindings.findChildViewById(rootView, R.id.request_by);
      if (requestBy == null) {
        break missingId;
      }

      id = R.id.request_on;
      TextView requestOn = ViewBindings.findChildViewById(rootView, R.id.request_on);
      if (requestOn == null) {
        break missingId;
      }

      id = R.id.sick;
      TextView sick = ViewBindings.findChildViewById(rootView, R.id.sick);
      if (sick == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, R.id.status);
      if (status == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, R.id.to_date);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.txt_from;
      TextView txtFrom = ViewBindings.findChildViewById(rootView, R.id.txt_from);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txt_to;
      TextView txtTo = ViewBindings.findChildViewById(rootView, R.id.txt_to);
      if (txtTo == null) {
        break missingId;
      }

      id = R.id.year_to_date;
      TextView yearToDate = ViewBindings.findChildViewById(rootView, R.id.year_to_date);
      if (yearToDate == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. Casting the root again yields the same
      // object as backcolor.
      return new EditTimeOffBinding((RelativeLayout) rootView, backcolor, bottom, employee,
          fromDate, function1, function2, header, holiday, imageButton, pto, reason, rel,
          requestBy, requestOn, sick, status, toDate, txtFrom, txtTo, yearToDate);
    }
    // Converts the failing id into its package:type/name resource string. For example, if only
    // year_to_date is absent, every earlier lookup passes and the message names year_to_date.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails during bind instead of storing a null that callers would only hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
