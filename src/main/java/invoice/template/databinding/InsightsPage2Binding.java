/*
 * Binds the insights_page2 layout: a RelativeLayout root, stored as both rootView and backcolor,
 * holding a LinearLayout, an ImageButton, a RelativeLayout and a title TextView. inflate builds
 * the tree and delegates to bind, which throws on the first required child that is absent. Unlike
 * the sibling bindings, bind checks add_view before it casts the root, so a missing add_view is
 * reported even when the root has the wrong type.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InsightsPage2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView titles;

  /**
   * Private; bind is the only caller, after all lookups have succeeded, so no argument is null.
   */
  private InsightsPage2Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout rel, @NonNull TextView titles) {
    this.rootView = rootView;
    this.addView = addView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.rel = rel;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsightsPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; the view is added by addView only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static InsightsPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insights_page2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsPage2Binding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID of the missing view.
    int id;
    missingId: {
      // Checked first, before the root cast, so this ID is the one reported when add_view is
      // absent.
      id = R.id.add_view;
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      // The cast comes after the add_view check: a root of another type throws ClassCastException
      // only once add_view has been found.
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

      return new InsightsPage2Binding((RelativeLayout) rootView, addView, backcolor, imageButton,
          rel, titles);
    }
    // The message uses the full resource name, of the form package:id/add_view when that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
