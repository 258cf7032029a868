/*
 * Holds typed references to the views of the edit_task layout, covering its input fields,
 * spinners, buttons, labels and containers. Both inflate overloads inflate that layout and then
 * hand the root to bind, and callers with an already inflated root can call bind directly. bind
 * resolves each id-based view in alphabetical field order, and the constructor runs only if every
 * lookup succeeds. Otherwise the first absent id in that order is reported through a
 * NullPointerException, and backcolor is simply the root view itself rather than a looked-up
 * child.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * The constructor is private and is reached only from bind after all lookups succeed, so every
 * public field is non-null on any instance.
 */
public final class EditTaskBinding implements ViewBinding {
  /**
   * Top view of the layout, which is the same object as backcolor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText assignedto;

  @NonNull
  public final Button back;

  /**
   * Filled by casting the root view, not by id lookup, so it aliases getRoot.
   */
  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final EditText cdate;

  @NonNull
  public final EditText desc;

  @NonNull
  public final EditText effoestimate;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText milestone;

  @NonNull
  public final LinearLayout n1;

  /**
   * Assigning the lookup result to a ScrollView inserts a cast, so a view with this id but another
   * type throws ClassCastException inside bind.
   */
  @NonNull
  public final ScrollView no;

  @NonNull
  public final EditText notes;

  @NonNull
  public final EditText priority;

  @NonNull
  public final EditText product;

  @NonNull
  public final EditText project;

  @NonNull
  public final RelativeLayout rel;

  /**
   * Declared as TextView, so the save view in the layout may be any TextView subclass, including a
   * Button.
   */
  @NonNull
  public final TextView save;

  @NonNull
  public final EditText sdate;

  /**
   * The spinners are only located here, and this class sets no adapter or selection on them.
   */
  @NonNull
  public final Spinner sp1;

  @NonNull
  public final Spinner sp2;

  @NonNull
  public final Spinner sp3;

  @NonNull
  public final TextView taskdetails;

  /**
   * Fields follow the alphabetical order of their names, which is why textview10 through
   * textview12 come before textview2.
   */
  @NonNull
  public final TextView textview1;

  @NonNull
  public final TextView textview10;

  @NonNull
  public final TextView textview11;

  @NonNull
  public final TextView textview12;

  @NonNull
  public final TextView textview2;

  @NonNull
  public final TextView textview3;

  @NonNull
  public final TextView textview4;

  @NonNull
  public final TextView textview5;

  @NonNull
  public final TextView textview6;

  @NonNull
  public final TextView textview7;

  @NonNull
  public final TextView textview8;

  @NonNull
  public final TextView textview9;

  @NonNull
  public final EditText tit;

  @NonNull
  public final TextView titles;

  /**
   * Assigns by position across eleven EditText and fifteen TextView parameters. If two same-typed
   * arguments in bind's call were reordered, the code would still compile while silently binding
   * the wrong views.
   */
  private EditTaskBinding(@NonNull RelativeLayout rootView, @NonNull EditText assignedto,
      @NonNull Button back, @NonNull RelativeLayout backcolor, @NonNull EditText cdate,
      @NonNull EditText desc, @NonNull EditText effoestimate, @NonNull ImageButton imageButton,
      @NonNull EditText milestone, @NonNull LinearLayout n1, @NonNull ScrollView no,
      @NonNull EditText notes, @NonNull EditText priority, @NonNull EditText product,
      @NonNull EditText project, @NonNull RelativeLayout rel, @NonNull TextView save,
      @NonNull EditText sdate, @NonNull Spinner sp1, @NonNull Spinner sp2, @NonNull Spinner sp3,
      @NonNull TextView taskdetails, @NonNull TextView textview1, @NonNull TextView textview10,
      @NonNull TextView textview11, @NonNull TextView textview12, @NonNull TextView textview2,
      @NonNull TextView textview3, @NonNull TextView textview4, @NonNull TextView textview5,
      @NonNull TextView textview6, @NonNull TextView textview7, @NonNull TextView textview8,
      @NonNull TextView textview9, @NonNull EditText tit, @NonNull TextView titles) {
    this.rootView = rootView;
    this.assignedto = assignedto;
    this.back = back;
    this.backcolor = backcolor;
    this.cdate = cdate;
    this.desc = desc;
    this.effoestimate = effoestimate;
    this.imageButton = imageButton;
    this.milestone = milestone;
    this.n1 = n1;
    this.no = no;
    this.notes = notes;
    this.priority = priority;
    this.product = product;
    this.project = project;
    this.rel = rel;
    this.save = save;
    this.sdate = sdate;
    this.sp1 = sp1;
    this.sp2 = sp2;
    this.sp3 = sp3;
    this.taskdetails = taskdetails;
    this.textview1 = textview1;
    this.textview10 = textview10;
    this.textview11 = textview11;
    this.textview12 = textview12;
    this.textview2 = textview2;
    this.textview3 = textview3;
    this.textview4 = textview4;
    this.textview5 = textview5;
    this.textview6 = textview6;
    this.textview7 = textview7;
    this.textview8 = textview8;
    this.textview9 = textview9;
    this.tit = tit;
    this.titles = titles;
  }

  /**
   * Returns the top view, which is identical to backcolor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller gets an unattached root whose layout parameters do not
   * come from any container.
   */
  @NonNull
  public static EditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater, which is always told not to attach.
   * Attaching afterwards keeps the return value as the layout root that bind expects, instead of
   * the parent.
   */
  @NonNull
  public static EditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_task, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout root containing all the ids below. Each lookup returns null when
   * nothing in the tree has that id, and that case triggers the break.
   */
  @NonNull
  public static EditTaskBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it still holds the id that failed.
    int id;
    // Any break leaves this block without reaching the constructor and continues to the exception
    // below. The label and the later String local may share a name because labels live in their
    // own namespace.
    missingId: {
      id = R.id.assignedto;
      EditText assignedto = ViewBindings.findChildViewById(rootView, R.id.assignedto);
      if (assignedto == null) {
        break missingId;
      }

      id = R.id.back;
      // A view with this id that is not a Button throws ClassCastException here, not the
      // missing-view exception.
      Button back = ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      // Bound without a lookup, so id keeps the previous value. A non-RelativeLayout root fails
      // here with ClassCastException once assignedto and back have been found.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.cdate;
      EditText cdate = ViewBindings.findChildViewById(rootView, R.id.cdate);
      if (cdate == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, R.id.desc);
      if (desc == null) {
        break missingId;
      }

      id = R.id.effoestimate;
      EditText effoestimate = ViewBindings.findChildViewById(rootView, R.id.effoestimate);
      if (effoestimate == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.imageButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.milestone;
      EditText milestone = ViewBindings.findChildViewById(rootView, R.id.milestone);
      if (milestone == null) {
        break missingId;
      }

      id = R.id.n1;
      LinearLayout n1 = ViewBindings.findChildViewById(rootView, R.id.n1);
      if (n1 == null) {
        break missingId;
      }

      id = R.id.no;
      ScrollView no = ViewBindings.findChildViewById(rootView, R.id.no);
      if (no == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, R.id.notes);
      if (notes == null) {
        break missingId;
      }

      id = R.id.priority;
      EditText priority = ViewBindings.findChildViewById(rootView, R.id.priority);
      if (priority == null) {
        break missingId;
      }

      id = R.id.product;
      EditText product = ViewBindings.findChildViewById(rootView, R.id.product);
      if (product == null) {
        break missingId;
      }

      id = R.id.project;
      EditText project = ViewBindings.findChildViewById(rootView, R.id.project);
      if (project == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, R.id.save);
      if (save == null) {
        break missingId;
      }

      id = R.id.sdate;
      EditText sdate = ViewBindings.findChildViewById(rootView, R.id.sdate);
      if (sdate == null) {
        break missingId;
      }

      id = R.id.sp1;
      Spinner sp1 = ViewBindings.findChildViewById(rootView, R.id.sp1);
      if (sp1 == null) {
        break missingId;
      }

      id = R.id.sp2;
      Spinner sp2 = ViewBindings.findChildViewById(rootView, R.id.sp2);
      if (sp2 == null) {
        break missingId;
      }

      id = R.id.sp3;
      Spinner sp3 = ViewBindings.findChildViewById(rootView, R.id.sp3);
      if (sp3 == null) {
        break missingId;
      }

      id = R.id.taskdetails;
      TextView taskdetails = ViewBindings.findChildViewById(rootView, R.id.taskdetails);
      if (taskdetails == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = ViewBindings.findChildViewById(rootView, R.id.textview1);
      if (textview1 == null) {
        break missingId;
      }

      // Checked after textview1 and before textview2. If both textview2 and textview10 are absent,
      // the exception names textview10, because it is looked up first.
      id = R.id.textview10;
      TextView textview10 = ViewBindings.findChildViewById(rootView, R.id.textview10);
      if (textview10 == null) {
        break missingId;
      }

      id = R.id.textview11;
      TextView textview11 = ViewBindings.findChildViewById(rootView, R.id.textview11);
      if (textview11 == null) {
        break missingId;
      }

      id = R.id.textview12;
      TextView textview12 = ViewBindings.findChildViewById(rootView, R.id.textview12);
      if (textview12 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = ViewBindings.findChildViewById(rootView, R.id.textview2);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = ViewBindings.findChildViewById(rootView, R.id.textview3);
      if (textview3 == null) {
        break missingId;
      }

      id = R.id.textview4;
      TextView textview4 = ViewBindings.findChildViewById(rootView, R.id.textview4);
      if (textview4 == null) {
        break missingId;
      }

      id = R.id.textview5;
      TextView textview5 = ViewBindings.findChildViewById(rootView, R.id.textview5);
      if (textview5 == null) {
        break missingId;
      }

      id = R.id.textview6;
      TextView textview6 = ViewBindings.findChildViewById(rootView, R.id.textview6);
      if (textview6 == null) {
        break missingId;
      }

      id = R.id.textview7;
      TextView textview7 = ViewBindings.findChildViewById(rootView, R.id.textview7);
      if (textview7 == null) {
        break missingId;
      }

      id = R.id.textview8;
      TextView textview8 = ViewBindings.findChildViewById(rootView, R.id.textview8);
      if (textview8 == null) {
        break missingId;
      }

      id = R.id.textview9;
      TextView textview9 = ViewBindings.findChildViewById(rootView, R.id.textview9);
      if (textview9 == null) {
        break missingId;
      }

      id = R.id.tit;
      EditText tit = ViewBindings.findChildViewById(rootView, R.id.tit);
      if (tit == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, R.id.titles);
      if (titles == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast again yields the same root object
      // already stored in backcolor.
      return new EditTaskBinding((RelativeLayout) rootView, assignedto, back, backcolor, cdate,
          desc, effoestimate, imageButton, milestone, n1, no, notes, priority, product, project,
          rel, save, sdate, sp1, sp2, sp3, taskdetails, textview1, textview10, textview11,
          textview12, textview2, textview3, textview4, textview5, textview6, textview7, textview8,
          textview9, tit, titles);
    }
    // Converts the failing numeric id into its package:type/name resource string.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time instead of leaving a null field that would surface later at the point of
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
