/*
 * Holds typed references to the views of the time_track layout: the header, the expenses, mileage
 * and time rows with their text views, two image buttons, a recycler view and an empty-state
 * panel. The inflate overloads pass the inflated root to bind. bind looks up fifteen children by
 * id and builds the instance, or it throws naming the first id that is absent. backcolor is not
 * looked up; the root view fills both rootView and backcolor, so those two fields always refer to
 * the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class TimeTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the root view in bind, so any property set on it, such as a background, applies to
   * the layout root itself.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final TextView expenses;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButtons;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final LinearLayout re1;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RelativeLayout reexpenses;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout remileage;

  @NonNull
  public final RelativeLayout retime;

  @NonNull
  public final RelativeLayout retitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView titles1;

  /**
   * Many parameters share a type (RelativeLayout, TextView, ImageButton), so swapping two
   * arguments in bind would still compile but bind the wrong views; the argument order there must
   * follow this list.
   */
  private TimeTrackBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
      @NonNull TextView expenses, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButtons, @NonNull TextView mileage, @NonNull RelativeLayout nodata,
      @NonNull LinearLayout re1, @NonNull RecyclerView recyclerview,
      @NonNull RelativeLayout reexpenses, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout remileage, @NonNull RelativeLayout retime,
      @NonNull RelativeLayout retitle, @NonNull TextView time, @NonNull TextView titles,
      @NonNull TextView titles1) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.expenses = expenses;
    this.imageButton = imageButton;
    this.imageButtons = imageButtons;
    this.mileage = mileage;
    this.nodata = nodata;
    this.re1 = re1;
    this.recyclerview = recyclerview;
    this.reexpenses = reexpenses;
    this.rel = rel;
    this.remileage = remileage;
    this.retime = retime;
    this.retitle = retitle;
    this.time = time;
    this.titles = titles;
    this.titles1 = titles1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
    }

  @NonNull
  public static TimeTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout root, which bind casts; with
    // attach true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.time_track, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeTrackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that finds nothing leaves this block with id naming that view, so later
    // lookups never run and only one missing id is reported.
    missingId: {
      // The sequence starts at expenses because backcolor is taken from rootView at construction
      // rather than searched for.
      id = R.id.expenses;
      TextView expenses = ViewBindings.findChildViewById(rootView, id);
      if (expenses == null) {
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

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.re1;
      LinearLayout re1 = ViewBindings.findChildViewById(rootView, id);
      if (re1 == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reexpenses;
      RelativeLayout reexpenses = ViewBindings.findChildViewById(rootView, id);
      if (reexpenses == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.remileage;
      RelativeLayout remileage = ViewBindings.findChildViewById(rootView, id);
      if (remileage == null) {
        break missingId;
      }

      id = R.id.retime;
      RelativeLayout retime = ViewBindings.findChildViewById(rootView, id);
      if (retime == null) {
        break missingId;
      }

      id = R.id.retitle;
      RelativeLayout retitle = ViewBindings.findChildViewById(rootView, id);
      if (retitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.titles1;
      TextView titles1 = ViewBindings.findChildViewById(rootView, id);
      if (titles1 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null. rootView is cast twice, filling
      // both rootView and backcolor, and a root of any other type throws ClassCastException
      // instead of the missing-view error.
      return new TimeTrackBinding((RelativeLayout) rootView, (RelativeLayout) rootView, expenses,
          imageButton, imageButtons, mileage, nodata, re1, recyclerview, reexpenses, rel, remileage,
          retime, retitle, time, titles, titles1);
    }
    // Converts the failing id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partly bound instance, keeps every public field of a
    // returned binding non-null, as the annotations promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
