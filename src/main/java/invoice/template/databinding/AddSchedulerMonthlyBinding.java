/*
 * Binds the add_scheduler_monthly layout, whose root is a LinearLayout, to a set of final fields.
 * inflate builds the tree and passes its root to bind. bind keeps the root as backcolor and finds
 * twenty descendants by ID, most of them a rel_ container paired with a text view of the same base
 * name. The private constructor runs only after every lookup succeeds. A missing ID ends bind with
 * an exception naming the first one it could not find, so a binding never holds a null view.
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

public final class AddSchedulerMonthlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself, not a child; bind passes the same object as rootView, so getRoot()
   * returns it too.
   */
  @NonNull
  public final LinearLayout backcolor;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView employee;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  /**
   * A child RelativeLayout found under the header ID, separate from the root LinearLayout.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView position;

  @NonNull
  public final RelativeLayout rel;

  /**
   * The rel_ fields are the containers, while the fields of the same base name are the TextViews
   * found under their own IDs. Both must exist in the layout for bind to succeed.
   */
  @NonNull
  public final RelativeLayout relDescription;

  @NonNull
  public final RelativeLayout relEmployee;

  @NonNull
  public final RelativeLayout relEndDate;

  @NonNull
  public final RelativeLayout relEndTime;

  @NonNull
  public final RelativeLayout relPosition;

  @NonNull
  public final RelativeLayout relStartDate;

  @NonNull
  public final RelativeLayout relStartTime;

  @NonNull
  public final RelativeLayout relUnpaidBreak;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView unpaidBreak;

  /**
   * Private so that the only way in is through bind, which checks each view before passing it
   * here.
   */
  private AddSchedulerMonthlyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backcolor, @NonNull TextView description, @NonNull TextView employee,
      @NonNull TextView endDate, @NonNull TextView endTime, @NonNull RelativeLayout header,
      @NonNull ImageButton imageButton, @NonNull TextView position, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout relDescription, @NonNull RelativeLayout relEmployee,
      @NonNull RelativeLayout relEndDate, @NonNull RelativeLayout relEndTime,
      @NonNull RelativeLayout relPosition, @NonNull RelativeLayout relStartDate,
      @NonNull RelativeLayout relStartTime, @NonNull RelativeLayout relUnpaidBreak,
      @NonNull TextView save, @NonNull TextView startDate, @NonNull TextView startTime,
      @NonNull TextView unpaidBreak) {
    this.rootView = rootView;
    this.backcolor = backcolor;
    this.description = description;
    this.employee = employee;
    this.endDate = endDate;
    this.endTime = endTime;
    this.header = header;
    this.imageButton = imageButton;
    this.position = position;
    this.rel = rel;
    this.relDescription = relDescription;
    this.relEmployee = relEmployee;
    this.relEndDate = relEndDate;
    this.relEndTime = relEndTime;
    this.relPosition = relPosition;
    this.relStartDate = relStartDate;
    this.relStartTime = relStartTime;
    this.relUnpaidBreak = relUnpaidBreak;
    this.save = save;
    this.startDate = startDate;
    this.startTime = startTime;
    this.unpaidBreak = unpaidBreak;
  }

  /**
   * The return type is LinearLayout because this layout's root is one; changing the root element's
   * type would change this method's type and the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no LayoutParams built for a particular container.
   */
  @NonNull
  public static AddSchedulerMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, which keeps its return value the inflated root. The parent, when
   * given, only shapes the root's LayoutParams until addView attaches it explicitly.
   */
  @NonNull
  public static AddSchedulerMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_scheduler_monthly, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens first, so if bind throws, the inflated tree remains a child of parent.
    return bind(root);
  }

  /**
   * The passed view must be a LinearLayout root, or the first statement throws ClassCastException.
   * Children are matched by ID and then by class through the typed assignment; a class mismatch
   * also throws ClassCastException.
   */
  @NonNull
  public static AddSchedulerMonthlyBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // After a break, id holds the ID whose lookup returned null; the lookups are ordered
    // alphabetically by ID, which fixes which missing view gets reported first.
    missingId: {
      // Taken directly from the argument rather than by ID search, because findChildViewById looks
      // only at descendants of rootView. This step runs before any lookup, so a wrong root type
      // fails first.
      LinearLayout backcolor = (LinearLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.employee;
      TextView employee = ViewBindings.findChildViewById(rootView, id);
      if (employee == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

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

      // Each lookup below follows the same pattern: set id, search the descendants, and break on
      // null so later lookups are skipped.
      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.rel_description;
      RelativeLayout relDescription = ViewBindings.findChildViewById(rootView, id);
      if (relDescription == null) {
        break missingId;
      }

      id = R.id.rel_employee;
      RelativeLayout relEmployee = ViewBindings.findChildViewById(rootView, id);
      if (relEmployee == null) {
        break missingId;
      }

      id = R.id.rel_end_date;
      RelativeLayout relEndDate = ViewBindings.findChildViewById(rootView, id);
      if (relEndDate == null) {
        break missingId;
      }

      id = R.id.rel_end_time;
      RelativeLayout relEndTime = ViewBindings.findChildViewById(rootView, id);
      if (relEndTime == null) {
        break missingId;
      }

      id = R.id.rel_position;
      RelativeLayout relPosition = ViewBindings.findChildViewById(rootView, id);
      if (relPosition == null) {
        break missingId;
      }

      id = R.id.rel_start_date;
      RelativeLayout relStartDate = ViewBindings.findChildViewById(rootView, id);
      if (relStartDate == null) {
        break missingId;
      }

      id = R.id.rel_start_time;
      RelativeLayout relStartTime = ViewBindings.findChildViewById(rootView, id);
      if (relStartTime == null) {
        break missingId;
      }

      id = R.id.rel_unpaid_break;
      RelativeLayout relUnpaidBreak = ViewBindings.findChildViewById(rootView, id);
      if (relUnpaidBreak == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.unpaid_break;
      TextView unpaidBreak = ViewBindings.findChildViewById(rootView, id);
      if (unpaidBreak == null) {
        break missingId;
      }

      // Runs only after all twenty lookups returned a view; the same root fills both rootView and
      // backcolor.
      return new AddSchedulerMonthlyBinding((LinearLayout) rootView, backcolor, description,
          employee, endDate, endTime, header, imageButton, position, rel, relDescription,
          relEmployee, relEndDate, relEndTime, relPosition, relStartDate, relStartTime,
          relUnpaidBreak, save, startDate, startTime, unpaidBreak);
    }
    // Example: the eleven lookups from description to rel_end_date succeed and rel_end_time fails.
    // id is R.id.rel_end_time, and getResourceName gives the full name ending in id/rel_end_time.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException whose message carries that resource name, so the
    // offending layout entry is identified directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
