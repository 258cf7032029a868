/*
 * Binds the root of the sendemail layout and its child views to typed fields, including four
 * EditText fields and the cc LinearLayout. inflate builds the tree and passes its root to bind, or
 * bind is called directly on an inflated tree. bind takes backcolor to be the root itself and
 * looks up the other ten children in a fixed order. It throws on the first child it does not find.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class SendemailBinding implements ViewBinding {
  /**
   * Same object as backcolor, since bind passes rootView for both, so getRoot and backcolor return
   * one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addcc;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final LinearLayout cc;

  @NonNull
  public final EditText cctext;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText email;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView send;

  @NonNull
  public final EditText subject;

  @NonNull
  public final TextView titles;

  /**
   * Private; only bind calls it, after every looked-up view was found.
   */
  private SendemailBinding(@NonNull RelativeLayout rootView, @NonNull TextView addcc,
      @NonNull RelativeLayout backcolor, @NonNull LinearLayout cc, @NonNull EditText cctext,
      @NonNull EditText description, @NonNull EditText email, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull TextView send, @NonNull EditText subject,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.addcc = addcc;
    this.backcolor = backcolor;
    this.cc = cc;
    this.cctext = cctext;
    this.description = description;
    this.email = email;
    this.imageButton = imageButton;
    this.rel = rel;
    this.send = send;
    this.subject = subject;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendemailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. Attaching, if requested, is done by the
    // addView below, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.sendemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendemailBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the missing view's ID.
    int id;
    // Because backcolor needs no lookup, addcc is the first ID that can be reported.
    missingId: {
      id = R.id.addcc;
      TextView addcc = ViewBindings.findChildViewById(rootView, id);
      if (addcc == null) {
        break missingId;
      }

      // backcolor is the root view itself, so it has no lookup or null check and id is left
      // unchanged. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.cc;
      LinearLayout cc = ViewBindings.findChildViewById(rootView, id);
      if (cc == null) {
        break missingId;
      }

      id = R.id.cctext;
      EditText cctext = ViewBindings.findChildViewById(rootView, id);
      if (cctext == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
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

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. rootView fills both the root slot and
      // backcolor.
      return new SendemailBinding((RelativeLayout) rootView, addcc, backcolor, cc, cctext,
          description, email, imageButton, rel, send, subject, titles);
    }
    // If, say, the subject field is missing, the lookups through send succeed and id holds
    // R.id.subject. The message then carries that ID's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
