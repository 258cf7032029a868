/*
 * Holds typed references to the views of the edit__staff layout so callers can reach its inputs,
 * buttons and labels without repeated id lookups. Both inflate overloads inflate the layout and
 * end in bind, and callers that already hold an inflated root can call bind directly. bind looks
 * up each required child id in a fixed order and builds the instance only when all of them are
 * found. The first absent id aborts with a NullPointerException that names it, and the stored view
 * references are final after construction.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Instances can only come from bind, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class EditStaffBinding implements ViewBinding {
  /**
   * Top view of the bound layout, which is the same object that backcolor holds.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout archive;

  /**
   * Not looked up by id: bind fills it with the root view itself cast to RelativeLayout, so it and
   * getRoot return one and the same view.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText featureoffered;

  @NonNull
  public final EditText first;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText last;

  @NonNull
  public final TextView notification;

  @NonNull
  public final EditText passwords;

  @NonNull
  public final EditText permission;

  @NonNull
  public final EditText phone;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final EditText serviceoffered;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Stores the views by position, and eight parameters are EditTexts, so swapping two of them in
   * the call from bind would still compile but wire fields to the wrong views.
   */
  private EditStaffBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout archive,
      @NonNull RelativeLayout backcolor, @NonNull CheckBox check, @NonNull EditText email,
      @NonNull EditText featureoffered, @NonNull EditText first, @NonNull ImageButton imageButton,
      @NonNull EditText last, @NonNull TextView notification, @NonNull EditText passwords,
      @NonNull EditText permission, @NonNull EditText phone, @NonNull RelativeLayout rel,
      @NonNull EditText serviceoffered, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.archive = archive;
    this.backcolor = backcolor;
    this.check = check;
    this.email = email;
    this.featureoffered = featureoffered;
    this.first = first;
    this.imageButton = imageButton;
    this.last = last;
    this.notification = notification;
    this.passwords = passwords;
    this.permission = permission;
    this.phone = phone;
    this.rel = rel;
    this.serviceoffered = serviceoffered;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  /**
   * Returns the same RelativeLayout that backcolor exposes.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static EditStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it is passed to the inflater only so the root's layout parameters can be
   * derived from it. Attaching is always done separately below, because an inflate call that
   * attaches returns the parent rather than the layout root, and bind needs the layout root.
   */
  @NonNull
  public static EditStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit__staff, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose tree holds every required id. The lookups run in field
   * order, so the error reports the first absent id in that order.
   */
  @NonNull
  public static EditStaffBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path. The label and the later String local share a name, which Java allows because labels
    // live in their own namespace.
    missingId: {
      id = R.id.archive;
      LinearLayout archive = ViewBindings.findChildViewById(rootView, R.id.archive);
      if (archive == null) {
        break missingId;
      }

      // The root is bound here with no lookup and no null check, so id is not updated. A root of
      // another type fails with ClassCastException, not with the missing-view message.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, R.id.check);
      if (check == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, R.id.email);
      if (email == null) {
        break missingId;
      }

      id = R.id.featureoffered;
      EditText featureoffered = ViewBindings.findChildViewById(rootView, R.id.featureoffered);
      if (featureoffered == null) {
        break missingId;
      }

      id = R.id.first;
      EditText first = ViewBindings.findChildViewById(rootView, R.id.first);
      if (first == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.imageButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.last;
      EditText last = ViewBindings.findChildViewById(rootView, R.id.last);
      if (last == null) {
        break missingId;
      }

      id = R.id.notification;
      TextView notification = ViewBindings.findChildViewById(rootView, R.id.notification);
      if (notification == null) {
        break missingId;
      }

      id = R.id.passwords;
      EditText passwords = ViewBindings.findChildViewById(rootView, R.id.passwords);
      if (passwords == null) {
        break missingId;
      }

      id = R.id.permission;
      EditText permission = ViewBindings.findChildViewById(rootView, R.id.permission);
      if (permission == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, R.id.phone);
      if (phone == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      id = R.id.serviceoffered;
      EditText serviceoffered = ViewBindings.findChildViewById(rootView, R.id.serviceoffered);
      if (serviceoffered == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.textView7);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.textView8);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, and the root is cast again for
      // rootView, which yields the same object as backcolor.
      return new EditStaffBinding((RelativeLayout) rootView, archive, backcolor, check, email,
          featureoffered, first, imageButton, last, notification, passwords, permission, phone, rel,
          serviceoffered, textView3, textView4, textView6, textView7, textView8);
    }
    // Turns the numeric id into its package:type/name resource string for the message. For
    // example, a layout that lacks only the phone view reports the phone id, because every earlier
    // lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of storing a null that callers would only hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
