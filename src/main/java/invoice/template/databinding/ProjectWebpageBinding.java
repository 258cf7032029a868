/*
 * Holds typed references to the views of the project_webpage layout, whose root is a
 * RelativeLayout containing a WebView. Either inflate overload inflates the layout and hands the
 * root to bind, which can also be called directly on an existing root. bind casts the root for
 * backcolor, finds the four remaining children by id and builds the instance. The first child not
 * found ends binding with a NullPointerException naming its id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ProjectWebpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  @NonNull
  public final WebView website;

  /**
   * This constructor is only called from bind, after every lookup has succeeded, so no field is
   * null.
   */
  private ProjectWebpageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull TextView titles, @NonNull WebView website) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.rel = rel;
    this.titles = titles;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectWebpageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated on its own, detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectWebpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params but is attached only through addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.project_webpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectWebpageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails at once with
      // a ClassCastException instead of a missing-view error.
      RelativeLayout backcolor = (RelativeLayout) rootView;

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

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.website;
      WebView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      return new ProjectWebpageBinding((RelativeLayout) rootView, backcolor, imageButton, rel,
          titles, website);
    }
    // A break leaves id on the failed lookup, for example package:id/website when the WebView is
    // absent, and its full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
