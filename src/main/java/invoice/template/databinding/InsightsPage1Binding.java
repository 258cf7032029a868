/*
 * Binds the insights_page1 layout: a RelativeLayout root, stored as both rootView and backcolor,
 * with an ImageButton, a ListView, another RelativeLayout and a title TextView. inflate builds the
 * tree and calls bind. bind looks up the four children in order and throws on the first one
 * absent, so every instance has all fields non-null.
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

public final class InsightsPage1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private InsightsPage1Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton, @NonNull ListView list,
      @NonNull RelativeLayout rel, @NonNull TextView titles) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.list = list;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsightsPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, and only when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static InsightsPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insights_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsPage1Binding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so that after a break it names the missing view.
    int id;
    missingId: {
      // The root must be a RelativeLayout, or this cast throws before any child is checked.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      // Missing list and rel both would report only list, since lookups stop at the first failure.
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      return new InsightsPage1Binding((RelativeLayout) rootView, backcolor, imageButton, list, rel,
          titles);
    }
    // The exception message carries the resource name, of the form package:id/list for a missing
    // list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
