/*
 * Binds the taskmanager__dashboard layout: a header, an imageButton, a rel layout, nine numbered
 * containers (re1 to re9) and nine numbered texts (tx1 to tx9). The inflate overloads inflate the
 * layout and pass its top view to bind. bind uses that view itself as backcolor and looks up the
 * other twenty-one views under it one at a time, in field order. The binding is built only when
 * every lookup succeeds; otherwise bind throws with the first ID not found. Callers show getRoot
 * and work through the public fields. The numbers pair each reN container with a txN text only by
 * name; no field links them.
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

public final class TaskmanagerDashboardBinding implements ViewBinding {
  /**
   * The layout's top view; bind requires it to be a RelativeLayout and passes it in as both this
   * field and backcolor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, so changes made through either one apply to the whole screen.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageButton imageButton;

  /**
   * re1 to re9 come from resource IDs re_1 to re_9; the underscore is dropped in the field names.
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
  public final RelativeLayout re9;

  @NonNull
  public final RelativeLayout rel;

  /**
   * tx1 to tx9 likewise map to IDs tx_1 to tx_9.
   */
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

  @NonNull
  public final TextView tx9;

  /**
   * Twenty-three arguments in the same order bind finds them, with the top view first as rootView
   * and then again as backcolor.
   */
  private TaskmanagerDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull RelativeLayout header,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout re1, @NonNull RelativeLayout re2,
      @NonNull RelativeLayout re3, @NonNull RelativeLayout re4, @NonNull RelativeLayout re5,
      @NonNull RelativeLayout re6, @NonNull RelativeLayout re7, @NonNull RelativeLayout re8,
      @NonNull RelativeLayout re9, @NonNull RelativeLayout rel, @NonNull TextView tx1,
      @NonNull TextView tx2, @NonNull TextView tx3, @NonNull TextView tx4, @NonNull TextView tx5,
      @NonNull TextView tx6, @NonNull TextView tx7, @NonNull TextView tx8, @NonNull TextView tx9) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.header = header;
    this.imageButton = imageButton;
    this.re1 = re1;
    this.re2 = re2;
    this.re3 = re3;
    this.re4 = re4;
    this.re5 = re5;
    this.re6 = re6;
    this.re7 = re7;
    this.re8 = re8;
    this.re9 = re9;
    this.rel = rel;
    this.tx1 = tx1;
    this.tx2 = tx2;
    this.tx3 = tx3;
    this.tx4 = tx4;
    this.tx5 = tx5;
    this.tx6 = tx6;
    this.tx7 = tx7;
    this.tx8 = tx8;
    this.tx9 = tx9;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskmanagerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Result is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskmanagerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own top view, which bind expects as its
    // root; parent, if any, only supplies layout params. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.taskmanager__dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskmanagerDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Twenty-one lookups each set id before searching, so a break always leaves id at the view
    // that was not found. If re_4 and tx_2 are both absent, the error names re_4, because the
    // containers are checked before the texts.
    missingId: {
      // No lookup or null check for backcolor; a top view that is not a RelativeLayout throws
      // ClassCastException here, before any child is searched.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      // The numbered containers are checked in ascending order, re_1 through re_9.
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

      id = R.id.re_9;
      RelativeLayout re9 = ViewBindings.findChildViewById(rootView, id);
      if (re9 == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // The numbered texts follow, tx_1 through tx_9; they are searched only after every container
      // was found.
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

      id = R.id.tx_9;
      TextView tx9 = ViewBindings.findChildViewById(rootView, id);
      if (tx9 == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned a view.
      return new TaskmanagerDashboardBinding((RelativeLayout) rootView, backcolor, header,
          imageButton, re1, re2, re3, re4, re5, re6, re7, re8, re9, rel, tx1, tx2, tx3, tx4, tx5,
          tx6, tx7, tx8, tx9);
    }
    // id was set by the lookup that failed, so the NullPointerException names exactly one missing
    // view, even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
