/*
 * Holds typed references to the views of the inquiry_report layout so callers can reach them
 * without repeated lookups. The inflate overloads turn the layout into a view tree and pass its
 * root to bind. bind looks up each required child by ID, stops at the first one that is absent and
 * throws, and otherwise hands every view to the private constructor. A returned instance therefore
 * has all fields set and non-null, and getRoot returns the same view that backcolor refers to.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class InquiryReportBinding implements ViewBinding {
  /**
   * bind stores the same object here and in backcolor, so these two fields always point at one
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the other fields, this is not found by ID: bind fills it with the root view itself,
   * cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText createdby;

  @NonNull
  public final EditText enddate;

  @NonNull
  public final Spinner export;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout licreatedby;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final EditText report;

  @NonNull
  public final TextView satu;

  @NonNull
  public final TextView save;

  @NonNull
  public final Spinner sort;

  @NonNull
  public final EditText startdate;

  @NonNull
  public final EditText status;

  @NonNull
  public final LinearLayout statuslin;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView titles;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private InquiryReportBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backcolor, @NonNull EditText createdby, @NonNull EditText enddate,
      @NonNull Spinner export, @NonNull ImageButton imageButton,
      @NonNull LinearLayout licreatedby, @NonNull RelativeLayout rel, @NonNull EditText report,
      @NonNull TextView satu, @NonNull TextView save, @NonNull Spinner sort,
      @NonNull EditText startdate, @NonNull EditText status, @NonNull LinearLayout statuslin,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView titles) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.createdby = createdby;
    this.enddate = enddate;
    this.export = export;
    this.imageButton = imageButton;
    this.licreatedby = licreatedby;
    this.rel = rel;
    this.report = report;
    this.satu = satu;
    this.save = save;
    this.sort = sort;
    this.startdate = startdate;
    this.status = status;
    this.statuslin = statuslin;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached, so the
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static InquiryReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater always with false, so it only supplies layout params.
   * Attaching is done by addView when attachToParent is true, and that case needs a non-null
   * parent.
   */
  @NonNull
  public static InquiryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inquiry_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast below throws ClassCastException before any ID
   * is checked.
   */
  @NonNull
  public static InquiryReportBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID of the view that was missing.
    int id;
    // Any failed lookup breaks out to the code after this block, which reports the ID; the only
    // normal exit is the return at its end.
    missingId: {
      RelativeLayout backcolor = (RelativeLayout) rootView;

      // Lookups run in this fixed order, so when several views are missing only the first one is
      // reported.
      id = R.id.createdby;
      // findChildViewById returns null when no child carries the ID. A view of another type under
      // this ID fails with ClassCastException on assignment.
      EditText createdby = ViewBindings.findChildViewById(rootView, id);
      if (createdby == null) {
        break missingId;
      }

      id = R.id.enddate;
      EditText enddate = ViewBindings.findChildViewById(rootView, id);
      if (enddate == null) {
        break missingId;
      }

      id = R.id.export;
      Spinner export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.licreatedby;
      LinearLayout licreatedby = ViewBindings.findChildViewById(rootView, id);
      if (licreatedby == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.report;
      EditText report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.satu;
      TextView satu = ViewBindings.findChildViewById(rootView, id);
      if (satu == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.sort;
      Spinner sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.startdate;
      EditText startdate = ViewBindings.findChildViewById(rootView, id);
      if (startdate == null) {
        break missingId;
      }

      id = R.id.status;
      EditText status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statuslin;
      LinearLayout statuslin = ViewBindings.findChildViewById(rootView, id);
      if (statuslin == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; rootView is passed twice, as the root and
      // as backcolor.
      return new InquiryReportBinding((RelativeLayout) rootView, backcolor, createdby, enddate,
          export, imageButton, licreatedby, rel, report, satu, save, sort, startdate, status,
          statuslin, textView3, textView4, textView6, textView7, textView8, titles);
    }
    // Turns the numeric ID into its full resource name. For example, if enddate is absent,
    // createdby is found first, id is set to R.id.enddate, the null check breaks out, and the name
    // has the form package:id/enddate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
