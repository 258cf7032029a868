/*
 * Binds the add_staff layout, a RelativeLayout root holding an image button, a container, a title
 * text and a WebView. inflate builds the tree and passes it to bind, which finds the four children
 * by ID in order. bind then creates the binding, or throws naming the first ID it could not find.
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

public final class AddStaffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  @NonNull
  public final WebView website;

  /**
   * Only bind constructs this, once all four children are known to be present.
   */
  private AddStaffBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull TextView titles, @NonNull WebView website) {
    this.rootView = rootView;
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
  public static AddStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the new root. A given parent only supplies
   * LayoutParams until addView attaches it explicitly, and that step needs a non-null parent.
   */
  @NonNull
  public static AddStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only in the final constructor call, so a missing child is reported before a
   * root that is not a RelativeLayout.
   */
  @NonNull
  public static AddStaffBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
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

      return new AddStaffBinding((RelativeLayout) rootView, imageButton, rel, titles, website);
    }
    // id still names the failed lookup; for example, if only website is absent it is R.id.website,
    // and the message ends in id/website.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
