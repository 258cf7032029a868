/*
 * Holds typed references to the views of the project__bugs layout, whose root is a RelativeLayout,
 * so callers can use them without repeated lookups. Both inflate overloads inflate that layout and
 * pass the root to bind; bind can also be called directly on a root that is already inflated. bind
 * looks up each required child by id and builds the instance through the private constructor. A
 * missing child stops binding with a NullPointerException that names its id. The backcolor field
 * is the root view itself, not a child.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ProjectBugsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add1;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView bck;

  @NonNull
  public final TextView filter;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout reports;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null as
   * annotated.
   */
  private ProjectBugsBinding(@NonNull RelativeLayout rootView, @NonNull Button add1,
      @NonNull RelativeLayout backcolor, @NonNull TextView bck, @NonNull TextView filter,
      @NonNull ImageButton imageButton, @NonNull ListView listview,
      @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout reports) {
    this.rootView = rootView;
    this.add1 = add1;
    this.backcolor = backcolor;
    this.bck = bck;
    this.filter = filter;
    this.imageButton = imageButton;
    this.listview = listview;
    this.nodata = nodata;
    this.rel = rel;
    this.reports = reports;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectBugsBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root is inflated on its own and gets no layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectBugsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView separately still lets a non-null parent supply the
    // root's layout params. When attachToParent is true, parent must not be null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.project__bugs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectBugsBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the single exit for every failed lookup. Each break leaves id set to
    // the id that was not found. Lookups run in the order shown, so only the first missing view is
    // reported and the rest are never checked.
    missingId: {
      id = R.id.add1;
      Button add1 = ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      // This cast, and the one at construction, require the bound view to be a RelativeLayout. Any
      // other type throws a ClassCastException here, after add1 has already been found.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.bck;
      TextView bck = ViewBindings.findChildViewById(rootView, id);
      if (bck == null) {
        break missingId;
      }

      id = R.id.filter;
      TextView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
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

      id = R.id.reports;
      RelativeLayout reports = ViewBindings.findChildViewById(rootView, id);
      if (reports == null) {
        break missingId;
      }

      return new ProjectBugsBinding((RelativeLayout) rootView, add1, backcolor, bck, filter,
          imageButton, listview, nodata, rel, reports);
    }
    // getResourceName gives the full name, for example package:id/bck when bck is the first view
    // missing. That name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
