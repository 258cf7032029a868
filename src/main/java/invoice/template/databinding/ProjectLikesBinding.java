/*
 * Holds typed references to the views of the project__likes layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and pass the root to bind, which can
 * also be called directly on an existing root. bind resolves nine children by id in a fixed order
 * and only then calls the private constructor. The first child it cannot find ends binding with a
 * NullPointerException that names its id.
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

public final class ProjectLikesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final TextView notext;

  @NonNull
  public final TextView projects;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  /**
   * This constructor is reachable only through bind, which supplies it only when every lookup
   * returned a view, so no field is ever null.
   */
  private ProjectLikesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull Button button, @NonNull ImageButton imageButton,
      @NonNull ListView listview, @NonNull RelativeLayout nodata, @NonNull TextView notext,
      @NonNull TextView projects, @NonNull RelativeLayout rel, @NonNull TextView titles) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.button = button;
    this.imageButton = imageButton;
    this.listview = listview;
    this.nodata = nodata;
    this.notext = notext;
    this.projects = projects;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root carries no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params.
    // addView then attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.project__likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectLikesBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this block with id still holding the id that failed. The
    // code after the block turns that id into the exception, so the error names the first missing
    // view in the order below.
    missingId: {
      id = R.id.backcolor;
      // backcolor has to exist beneath the root. If the layout ever made it the root, this lookup
      // would fail and binding would throw.
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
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

      id = R.id.notext;
      TextView notext = ViewBindings.findChildViewById(rootView, id);
      if (notext == null) {
        break missingId;
      }

      id = R.id.projects;
      TextView projects = ViewBindings.findChildViewById(rootView, id);
      if (projects == null) {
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

      // The root is cast only here, after all nine lookups succeed. A layout whose root is not a
      // RelativeLayout therefore fails with a ClassCastException at this point rather than with
      // the missing-view error.
      return new ProjectLikesBinding((RelativeLayout) rootView, backcolor, button, imageButton,
          listview, nodata, notext, projects, rel, titles);
    }
    // The message carries the full resource name, such as package:id/titles when titles is the
    // only child absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
