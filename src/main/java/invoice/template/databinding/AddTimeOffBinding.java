/*
 * Wraps the view tree inflated from R.layout.add__time_off and holds typed references to the root
 * and four of its children. Both inflate overloads load the layout and hand the root to bind. bind
 * looks up each required child in a fixed order, then either builds the immutable holder or throws
 * an exception naming the first id it could not find. bind can also be called directly on a tree
 * inflated elsewhere, as long as its root is a RelativeLayout.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import invoice.template.R;

public final class AddTimeOffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind passes the cast root itself here, so backcolor and getRoot() return
   * the same object.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ViewPager container;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TabLayout tablayout;

  private AddTimeOffBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull ViewPager container, @NonNull ImageButton imageButton, @NonNull RelativeLayout rel,
      @NonNull TabLayout tablayout) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.container = container;
    this.imageButton = imageButton;
    this.rel = rel;
    this.tablayout = tablayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTimeOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTimeOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated for it; attaching happens
    // in the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add__time_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTimeOffBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view message.
    RelativeLayout rootView1 = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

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

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      return new AddTimeOffBinding((RelativeLayout) rootView, rootView1, container, imageButton,
          rel, tablayout);
    }
    // Reached only through a break, so id still holds the lookup that returned null. For example,
    // if container and imageButton are found but rel is absent, the message ends in id/rel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
