/*
 * Gives typed access to the views of the edit_customer layout, a RelativeLayout tree holding
 * customer text fields, a spinner, a save label and an image button. Callers either pass a
 * LayoutInflater to inflate, which builds the tree and hands it to bind, or pass an existing root
 * straight to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one that is absent, throwing with its resource name. Otherwise it packs every view into
 * one instance whose getRoot returns the top layout.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Each field is final and set once from bind's lookups, since the constructor is private and bind
 * is its only caller here, so every field points at a view found in the same tree.
 */
public final class EditCustomerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText country;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText first;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText last;

  @NonNull
  public final EditText phone;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final EditText state;

  @NonNull
  public final EditText status;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView titles;

  @NonNull
  public final EditText zipcode;

  /**
   * Stores the views as passed, without checks. The argument order must match the call in bind,
   * because many adjacent parameters share a type, so a swap would still compile but bind the
   * wrong views.
   */
  private EditCustomerBinding(@NonNull RelativeLayout rootView, @NonNull EditText address,
      @NonNull RelativeLayout backcolor, @NonNull EditText city, @NonNull EditText country,
      @NonNull EditText email, @NonNull EditText first, @NonNull ImageButton imageButton,
      @NonNull EditText last, @NonNull EditText phone, @NonNull RelativeLayout rel,
      @NonNull TextView save, @NonNull Spinner spinner, @NonNull EditText state,
      @NonNull EditText status, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView titles,
      @NonNull EditText zipcode) {
    this.rootView = rootView;
    this.address = address;
    this.backcolor = backcolor;
    this.city = city;
    this.country = country;
    this.email = email;
    this.first = first;
    this.imageButton = imageButton;
    this.last = last;
    this.phone = phone;
    this.rel = rel;
    this.save = save;
    this.spinner = spinner;
    this.state = state;
    this.status = status;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.titles = titles;
    this.zipcode = zipcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree gets no layout params from a container and stays detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params.
    // The attaching is left to the explicit addView, and bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.edit_customer, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCustomerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // The labeled block is a single failure exit: each break skips the constructor call and lands
    // at the throw below, so only the first missing id in lookup order is reported.
    missingId: {
      id = R.id.address;
      // findChildViewById searches the descendants of rootView and skips rootView itself, which is
      // why backcolor is taken from the root directly instead of being looked up.
      EditText address = ViewBindings.findChildViewById(rootView, R.id.address);
      if (address == null) {
        break missingId;
      }

      // This cast runs only after the address lookup succeeds. A missing address therefore yields
      // the NullPointerException below, while a root that is not a RelativeLayout yields
      // ClassCastException here.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, R.id.city);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      EditText country = ViewBindings.findChildViewById(rootView, R.id.country);
      if (country == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, R.id.email);
      if (email == null) {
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

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, R.id.save);
      if (save == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The result is cast to Spinner by the assignment, so a view with this id but another class
      // throws ClassCastException instead of taking the missing-id exit.
      Spinner spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.state;
      EditText state = ViewBindings.findChildViewById(rootView, R.id.state);
      if (state == null) {
        break missingId;
      }

      id = R.id.status;
      EditText status = ViewBindings.findChildViewById(rootView, R.id.status);
      if (status == null) {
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

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, R.id.titles);
      if (titles == null) {
        break missingId;
      }

      id = R.id.zipcode;
      EditText zipcode = ViewBindings.findChildViewById(rootView, R.id.zipcode);
      if (zipcode == null) {
        break missingId;
      }

      // The root cast already succeeded at the backcolor step, so this second cast cannot fail.
      return new EditCustomerBinding((RelativeLayout) rootView, address, backcolor, city, country,
          email, first, imageButton, last, phone, rel, save, spinner, state, status, textView3,
          textView4, textView6, textView7, titles, zipcode);
    }
    // Turns the integer id into a name of the form package:id/entry; with only city missing, for
    // instance, the message ends in ":id/city". getResourceName throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
