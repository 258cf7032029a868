/*
 * Holds typed references to the views of the insights layout: a root RelativeLayout, eight
 * RelativeLayouts re1 to re8, eight TextViews tx1 to tx8, and a few more. inflate builds the tree
 * from the layout and delegates to bind. bind checks each required child in a fixed order and
 * throws on the first one absent, so every instance it returns has all fields non-null. The root
 * is stored twice, as rootView and as backcolor.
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

public final class InsightsBinding implements ViewBinding {
  /**
   * Same object as backcolor; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken from the root itself by a cast in bind, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView projects;

  /**
   * Filled from the ID re_1; the underscore form of the ID maps to this field, and the same holds
   * for re2 to re8 and tx1 to tx8.
   */
  @NonNull
  public final RelativeLayout re1;

  @NonNull
  public final RelativeLayout re2;

  @NonNull
  public final RelativeLayout re3;

  @NonNull
  public final RelativeLayout re4;

  @NonNull
  public final RelativeLayout re5;

  @NonNull
  public final RelativeLayout re6;

  @NonNull
  public final RelativeLayout re7;

  @NonNull
  public final RelativeLayout re8;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView tx1;

  @NonNull
  public final TextView tx2;

  @NonNull
  public final TextView tx3;

  @NonNull
  public final TextView tx4;

  @NonNull
  public final TextView tx5;

  @NonNull
  public final TextView tx6;

  @NonNull
  public final TextView tx7;

  @NonNull
  public final TextView tx8;

  /**
   * Private, so bind is the only way to obtain an instance, and only once all views are found.
   */
  private InsightsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull ImageButton imageButton, @NonNull TextView projects, @NonNull RelativeLayout re1,
      @NonNull RelativeLayout re2, @NonNull RelativeLayout re3, @NonNull RelativeLayout re4,
      @NonNull RelativeLayout re5, @NonNull RelativeLayout re6, @NonNull RelativeLayout re7,
      @NonNull RelativeLayout re8, @NonNull RelativeLayout rel, @NonNull TextView titles,
      @NonNull TextView tx1, @NonNull TextView tx2, @NonNull TextView tx3, @NonNull TextView tx4,
      @NonNull TextView tx5, @NonNull TextView tx6, @NonNull TextView tx7,
      @NonNull TextView tx8) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.projects = projects;
    this.re1 = re1;
    this.re2 = re2;
    this.re3 = re3;
    this.re4 = re4;
    this.re5 = re5;
    this.re6 = re6;
    this.re7 = re7;
    this.re8 = re8;
    this.rel = rel;
    this.titles = titles;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
    this.tx4 = tx4;
    this.tx5 = tx5;
    this.tx6 = tx6;
    this.tx7 = tx7;
    this.tx8 = tx8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root has no layout params from a
   * container.
   */
  @NonNull
  public static InsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it. The inflater
   * itself is always told not to attach, so the view is added exactly once.
   */
  @NonNull
  public static InsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that it names the missing view when a check breaks out.
    int id;
    // A null result breaks to the statements after this block, which turn the current id into an
    // exception.
    missingId: {
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.projects;
      TextView projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
        break missingId;
      }

      // For example, with re_1 and re_2 present and re_3 absent, id ends as R.id.re_3, and the
      // message ends with a name of the form package:id/re_3.
      id = R.id.re_1;
      RelativeLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.re_2;
      RelativeLayout re2 = ViewBindings.findChildViewById(rootView, id);
      if (re2 == null) {
        break missingId;
      }

      id = R.id.re_3;
      RelativeLayout re3 = ViewBindings.findChildViewById(rootView, id);
      if (re3 == null) {
        break missingId;
      }

      id = R.id.re_4;
      RelativeLayout re4 = ViewBindings.findChildViewById(rootView, id);
      if (re4 == null) {
        break missingId;
      }

      id = R.id.re_5;
      RelativeLayout re5 = ViewBindings.findChildViewById(rootView, id);
      if (re5 == null) {
        break missingId;
      }

      id = R.id.re_6;
      RelativeLayout re6 = ViewBindings.findChildViewById(rootView, id);
      if (re6 == null) {
        break missingId;
      }

      id = R.id.re_7;
      RelativeLayout re7 = ViewBindings.findChildViewById(rootView, id);
      if (re7 == null) {
        break missingId;
      }

      id = R.id.re_8;
      RelativeLayout re8 = ViewBindings.findChildViewById(rootView, id);
      if (re8 == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.tx_1;
      TextView tx1 = ViewBindings.findChildViewById(rootView, id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx_2;
      TextView tx2 = ViewBindings.findChildViewById(rootView, id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.tx_3;
      TextView tx3 = ViewBindings.findChildViewById(rootView, id);
      if (tx3 == null) {
        break missingId;
      }

      id = R.id.tx_4;
      TextView tx4 = ViewBindings.findChildViewById(rootView, id);
      if (tx4 == null) {
        break missingId;
      }

      id = R.id.tx_5;
      TextView tx5 = ViewBindings.findChildViewById(rootView, id);
      if (tx5 == null) {
        break missingId;
      }

      id = R.id.tx_6;
      TextView tx6 = ViewBindings.findChildViewById(rootView, id);
      if (tx6 == null) {
        break missingId;
      }

      id = R.id.tx_7;
      TextView tx7 = ViewBindings.findChildViewById(rootView, id);
      if (tx7 == null) {
        break missingId;
      }

      id = R.id.tx_8;
      TextView tx8 = ViewBindings.findChildViewById(rootView, id);
      if (tx8 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView appears both as the root and as
      // backcolor.
      return new InsightsBinding((RelativeLayout) rootView, backcolor, imageButton, projects, re1,
          re2, re3, re4, re5, re6, re7, re8, rel, titles, tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8);
    }
    // getResourceName gives the full name of the ID, so the error names the view the layout lacks
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
