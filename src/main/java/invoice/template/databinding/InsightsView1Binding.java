/*
 * Binds the insights_view1 layout, whose LinearLayout root holds a single required TextView,
 * titles. inflate builds the tree and calls bind, which throws NullPointerException naming titles
 * if the layout lacks it. The root itself is kept only in rootView.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InsightsView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titles;

  private InsightsView1Binding(@NonNull LinearLayout rootView, @NonNull TextView titles) {
    this.rootView = rootView;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsightsView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView, only when attachToParent is true, and then parent must be
   * non-null.
   */
  @NonNull
  public static InsightsView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.insights_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsightsView1Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a failed lookup reports titles.
    int id;
    missingId: {
      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new InsightsView1Binding((LinearLayout) rootView, titles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
