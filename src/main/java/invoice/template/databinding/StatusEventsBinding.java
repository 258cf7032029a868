/*
 * Holds direct references to the views of the status__events layout so callers need not look them
 * up again. Both inflate overloads inflate that layout and pass its top view to bind, and bind is
 * the only caller of the private constructor. bind finds the backcolor, imageButton, listview, rel
 * and titles views under that top view and fails on the first one it cannot find, so an instance
 * only exists once all five were found. getRoot hands back the top view for the caller to place on
 * screen.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class StatusEventsBinding implements ViewBinding {
  /**
   * Top view of the layout; the cast in bind requires it to be a RelativeLayout, and unlike the
   * other fields it is reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  private StatusEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull ListView listview, @NonNull RelativeLayout rel, @NonNull TextView titles) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.listview = listview;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout params, and attaching is done
    // by hand below. Passing true would make inflate return the parent, and bind would then search
    // the wrong view. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.status__events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusEventsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the throw below, with id still holding the ID whose
    // lookup came back null. Lookups run in field order, so if both listview and titles are
    // missing, only listview is reported.
    missingId: {
      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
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

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new StatusEventsBinding((RelativeLayout) rootView, backcolor, imageButton, listview,
          rel, titles);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
