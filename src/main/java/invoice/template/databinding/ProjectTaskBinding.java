/*
 * Holds typed references to the views of the project__task layout, whose root is a RelativeLayout.
 * That layout includes two separate lists, listview and listviewdep, and two buttons, dependency
 * and more. Either inflate overload inflates the layout and passes the root to bind, which can
 * also be used on a root inflated elsewhere. bind finds ten children by id in a fixed order and
 * builds the instance only when all are present. Otherwise it throws a NullPointerException naming
 * the first id not found.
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

public final class ProjectTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView bck;

  @NonNull
  public final Button dependency;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ListView listviewdep;

  @NonNull
  public final Button more;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView title123;

  /**
   * This constructor is only called from bind, after each of the ten lookups has returned a view,
   * so every field is non-null.
   */
  private ProjectTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull TextView bck, @NonNull Button dependency,
      @NonNull ImageButton imageButton, @NonNull ListView listview,
      @NonNull ListView listviewdep, @NonNull Button more, @NonNull RelativeLayout nodata,
      @NonNull RelativeLayout rel, @NonNull TextView title123) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.bck = bck;
    this.dependency = dependency;
    this.imageButton = imageButton;
    this.listview = listview;
    this.listviewdep = listviewdep;
    this.more = more;
    this.nodata = nodata;
    this.rel = rel;
    this.title123 = title123;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated detached and without any container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching is done by
    // addView, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.project__task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectTaskBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup jumps past the constructor call to the error path, with id left on
    // the id that failed. Because the lookups run in the order shown, only the first absent view
    // is ever reported.
    missingId: {
      id = R.id.backcolor;
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.bck;
      TextView bck = ViewBindings.findChildViewById(rootView, id);
      if (bck == null) {
        break missingId;
      }

      id = R.id.dependency;
      Button dependency = ViewBindings.findChildViewById(rootView, id);
      if (dependency == null) {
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

      id = R.id.listviewdep;
      // This is looked up separately from listview, so the two ids must differ in the layout for
      // these to be two distinct lists.
      ListView listviewdep = ViewBindings.findChildViewById(rootView, id);
      if (listviewdep == null) {
        break missingId;
      }

      id = R.id.more;
      Button more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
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

      id = R.id.title123;
      TextView title123 = ViewBindings.findChildViewById(rootView, id);
      if (title123 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A root of any other type
      // fails with a ClassCastException instead of the missing-view error.
      return new ProjectTaskBinding((RelativeLayout) rootView, backcolor, bck, dependency,
          imageButton, listview, listviewdep, more, nodata, rel, title123);
    }
    // getResourceName turns the failing id into its full name, for example package:id/listviewdep
    // when that list is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
