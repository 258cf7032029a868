/*
 * Binds the tasklist layout, which holds a list, an empty-state block (the nd text inside the
 * nodata layout, as named), two image buttons, the Add and titles texts and the rel layout. The
 * inflate overloads inflate the layout and always end in bind. bind searches the top view for each
 * child by ID and reuses the top view itself as backcolor. It builds the binding only when every
 * child is found, and throws with the first missing ID otherwise. Callers show getRoot and work
 * through the public fields.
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

public final class TasklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field named Add to match its resource ID; it is a TextView, not a Button.
   */
  @NonNull
  public final TextView Add;

  /**
   * The top view itself, not a child; see bind.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  /**
   * A second ImageButton; it is looked up separately from imageButton, and each must be present.
   */
  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView nd;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  private TasklistBinding(@NonNull RelativeLayout rootView, @NonNull TextView Add,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButtons, @NonNull ListView listview, @NonNull TextView nd,
      @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel, @NonNull TextView titles) {
    this.rootView = rootView;
    this.Add = Add;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.listview = listview;
    this.nd = nd;
    this.nodata = nodata;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasklistBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached instance; a caller adding it to a container must set layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; the false flag keeps the
    // return value equal to the layout's top view. Adding to the parent happens just below, and a
    // null parent with attachToParent set fails there.
    View root = inflater.inflate(R.layout.tasklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasklistBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break carries the failed lookup's ID out of the block to the throw. Add is checked
    // first, so a missing Add is reported even when other views are also missing.
    missingId: {
      id = R.id.Add;
      TextView Add = ViewBindings.findChildViewById(rootView, id);
      if (Add == null) {
        break missingId;
      }

      // This cast runs after the Add lookup. A layout missing Add therefore throws
      // NullPointerException even if its top view is also the wrong type. A layout with Add but a
      // top view that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtons;
      ImageButton imageButtons = ViewBindings.findChildViewById(rootView, id);
      if (imageButtons == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.nd;
      TextView nd = ViewBindings.findChildViewById(rootView, id);
      if (nd == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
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

      // The top view is passed as both rootView and backcolor, so getRoot() and backcolor are the
      // same object.
      return new TasklistBinding((RelativeLayout) rootView, Add, backcolor, imageButton,
          imageButtons, listview, nd, nodata, rel, titles);
    }
    // The message names the first missing view by resource name, for example the nodata entry if
    // only that block is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
