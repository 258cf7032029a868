/*
 * Binds the services layout to typed view references. Either inflate overload expands the layout
 * and hands its root to bind. bind looks up seven child views by id, treats the root itself as
 * backcolor, and returns an instance holding all of them. A missing child stops the lookup and
 * raises a NullPointerException naming the first id not found, so callers get either every field
 * non-null or no binding at all.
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

public final class ServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout export;

  @NonNull
  public final TextView exporttxt;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final ListView listview1;

  @NonNull
  public final RelativeLayout nodata;

  /**
   * The child with id rel, distinct from the root; bind holds it in a local named rel2 because the
   * local rel already refers to the root.
   */
  @NonNull
  public final RelativeLayout rel;

  private ServicesBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull RelativeLayout export, @NonNull TextView exporttxt, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButtons, @NonNull ListView listview1,
      @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.export = export;
    this.exporttxt = exporttxt;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.listview1 = listview1;
    this.nodata = nodata;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached; passing parent still lets the inflater build
    // layout params for the root. When attachToParent is true, parent must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // lookup runs.
      RelativeLayout rel = (RelativeLayout) rootView;

      id = R.id.export;
      RelativeLayout export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.exporttxt;
      TextView exporttxt = ViewBindings.findChildViewById(rootView, id);
      if (exporttxt == null) {
        break missingId;
      }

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

      id = R.id.listview1;
      ListView listview1 = ViewBindings.findChildViewById(rootView, id);
      if (listview1 == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel2 = ViewBindings.findChildViewById(rootView, id);
      if (rel2 == null) {
        break missingId;
      }

      return new ServicesBinding((RelativeLayout) rootView, rel, export, exporttxt, imageButton,
          imageButtons, listview1, nodata, rel2);
    }
    // id still holds the last id tried, so after a break it is the first missing view; for
    // example, if export is found but exporttxt is not, the message names exporttxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
