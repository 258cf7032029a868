/*
 * Binds the views of the newsfeed__reply_list layout into one holder object. Either inflate
 * overload inflates the layout and hands its root to bind. bind casts that root to RelativeLayout
 * and looks up six required descendants by id in a fixed order. It then stores them, with the
 * root, in final fields, so callers reach each view through a field instead of repeated id
 * lookups.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class NewsfeedReplyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final RelativeLayout setting;

  private NewsfeedReplyListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
      @NonNull RelativeLayout nodata, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout rel, @NonNull TextView save, @NonNull RelativeLayout setting) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.imageButton = imageButton;
    this.nodata = nodata;
    this.recyclerview = recyclerview;
    this.rel = rel;
    this.save = save;
    this.setting = setting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsfeedReplyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsfeedReplyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that fit it. Attaching
    // is done separately below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.newsfeed__reply_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsfeedReplyListBinding bind(@NonNull View rootView) {
    int viewId;
    // Each lookup sets viewId before it searches. A break out of this labeled block therefore
    // leaves viewId holding the first id that was not found, and the code after the block reports
    // exactly that id.
    missingId: {
      // The root layout itself is the backcolor view.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      viewId = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, viewId);
      if (imageButton == null) {
        break missingId;
      }

      viewId = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, viewId);
      if (nodata == null) {
        break missingId;
      }

      viewId = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, viewId);
      if (recyclerview == null) {
        break missingId;
      }

      viewId = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, viewId);
      if (rel == null) {
        break missingId;
      }

      viewId = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, viewId);
      if (save == null) {
        break missingId;
      }

      viewId = R.id.setting;
      RelativeLayout setting = ViewBindings.findChildViewById(rootView, viewId);
      if (setting == null) {
        break missingId;
      }

      return new NewsfeedReplyListBinding((RelativeLayout) rootView, backcolor, imageButton, nodata,
          recyclerview, rel, save, setting);
    }
    // getResourceName returns the full package:type/entry form. If the save view is absent, the
    // message ends in a name of the form package:id/save.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
