/*
 * Binds the scheduler dashboard layout: a RelativeLayout root with a header, an ImageButton, a
 * RecyclerView, a panel referenced as nodata and another nested RelativeLayout. inflate loads the
 * layout and passes it to bind. bind fills every field or throws NullPointerException naming the
 * first missing id. The backcolor field holds the root itself, so it and getRoot return the same
 * view.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class WorkschedulerDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final RelativeLayout rel;

  /**
   * backcolor and rootView are the same object; the other five arguments are children that bind
   * found by id.
   */
  private WorkschedulerDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull RelativeLayout header,
      @NonNull ImageButton imageButton, @NonNull RelativeLayout nodata,
      @NonNull RecyclerView recycle, @NonNull RelativeLayout rel) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.header = header;
    this.imageButton = imageButton;
    this.nodata = nodata;
    this.recycle = recycle;
    this.rel = rel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkschedulerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkschedulerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name is used exactly as declared; renaming the layout file requires
    // changing this reference.
    View root = inflater.inflate(R.layout.workscheduler__dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkschedulerDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as backcolor without a lookup, and this unchecked cast fails before any
      // child is searched if the root is not a RelativeLayout.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      // Lookups run header, imageButton, nodata, recycle, rel; if nodata and recycle are both
      // missing, only nodata is reported.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.recycle;
      // The RecyclerView is only located here; no adapter or layout manager is set by this
      // binding.
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      // Reached only when all five children were found, so every field of the new binding is
      // non-null.
      return new WorkschedulerDashboardBinding((RelativeLayout) rootView, backcolor, header,
          imageButton, nodata, recycle, rel);
    }
    // id holds whichever lookup failed, and its resource name forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
