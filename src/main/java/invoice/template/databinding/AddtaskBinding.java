/*
 * Wraps one inflated form layout so its views can be reached as typed, non-null fields instead of
 * repeated lookups. The inflate overloads build the view tree from the layout resource and pass it
 * to bind. bind resolves every required child by id, and only when all are found does it run the
 * private constructor that stores them. Callers either inflate a new tree or bind an existing one,
 * then display getRoot. A root that is not a RelativeLayout, or a tree lacking any required id,
 * makes bind throw rather than return a partly filled object.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Instances come only from bind, since the constructor is private, so every field is set once and
 * stays pointing at the same view.
 */
public final class AddtaskBinding implements ViewBinding {
  /**
   * The top of the bound tree; bind casts the view it was given, so this is the very object passed
   * to bind or produced by inflate.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Add;

  @NonNull
  public final EditText assignedto;

  /**
   * Not looked up by id: bind stores the root itself here, so backcolor and getRoot return the
   * same RelativeLayout.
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
  public final EditText notes;

  @NonNull
  public final EditText priority;

  @NonNull
  public final EditText product;

  @NonNull
  public final EditText project;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView save;

  @NonNull
  public final EditText sdate;

  @NonNull
  public final Spinner sp1;

  @NonNull
  public final Spinner sp3;

  @NonNull
  public final TextView taskdetails;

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
   * Only stores its arguments; every existence check has already happened in bind before this
   * runs.
   */
  private AddtaskBinding(@NonNull RelativeLayout rootView, @NonNull TextView Add,
      @NonNull EditText assignedto, @NonNull RelativeLayout backcolor, @NonNull EditText cdate,
      @NonNull EditText desc, @NonNull EditText effoestimate, @NonNull ImageButton imageButton,
      @NonNull EditText milestone, @NonNull EditText notes, @NonNull EditText priority,
      @NonNull EditText product, @NonNull EditText project, @NonNull RelativeLayout rel,
      @NonNull TextView save, @NonNull EditText sdate, @NonNull Spinner sp1, @NonNull Spinner sp3,
      @NonNull TextView taskdetails, @NonNull TextView textview1, @NonNull TextView textview10,
      @NonNull TextView textview11, @NonNull TextView textview12, @NonNull TextView textview2,
      @NonNull TextView textview3, @NonNull TextView textview4, @NonNull TextView textview5,
      @NonNull TextView textview6, @NonNull TextView textview7, @NonNull TextView textview8,
      @NonNull TextView textview9, @NonNull EditText tit, @NonNull TextView titles) {
    this.rootView = rootView;
    this.Add = Add;
    this.assignedto = assignedto;
    this.backcolor = backcolor;
    this.cdate = cdate;
    this.desc = desc;
    this.effoestimate = effoestimate;
    this.imageButton = imageButton;
    this.milestone = milestone;
    this.notes = notes;
    this.priority = priority;
    this.product = product;
    this.project = project;
    this.rel = rel;
    this.save = save;
    this.sdate = sdate;
    this.sp1 = sp1;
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
   * Returns the view callers display, which is the same object held in backcolor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root gets no container-specific layout params and is
   * attached nowhere.
   */
  @NonNull
  public static AddtaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static AddtaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root rather than
    // parent; passing parent still lets the inflater build matching layout params for that root.
    View root = inflater.inflate(R.layout.addtask, parent, false);
    // Attaching by hand afterwards keeps root pointing at the new tree, which bind needs; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces as the exception from bind, which comes after the tree may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere; rootView must be a RelativeLayout with every required
   * id below it, or the call throws instead of returning.
   */
  @NonNull
  public static AddtaskBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step sets id before searching, so whichever lookup first returns null leaves id naming
    // that view; for example, if cdate is found but desc is not, the block exits with id equal to
    // R.id.desc and the later ids are never searched.
    missingId: {
      id = R.id.Add;
      TextView Add = ViewBindings.findChildViewById(rootView, id);
      if (Add == null) {
        break missingId;
      }

      id = R.id.assignedto;
      EditText assignedto = ViewBindings.findChildViewById(rootView, id);
      if (assignedto == null) {
        break missingId;
      }

      // The root itself serves as backcolor with no id search; a root of any other type throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout backcolor = (RelativeLayout) rootView;

      id = R.id.cdate;
      EditText cdate = ViewBindings.findChildViewById(rootView, id);
      if (cdate == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.effoestimate;
      EditText effoestimate = ViewBindings.findChildViewById(rootView, id);
      if (effoestimate == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.milestone;
      EditText milestone = ViewBindings.findChildViewById(rootView, id);
      if (milestone == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.priority;
      EditText priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.product;
      EditText product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.project;
      EditText project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.sdate;
      EditText sdate = ViewBindings.findChildViewById(rootView, id);
      if (sdate == null) {
        break missingId;
      }

      id = R.id.sp1;
      Spinner sp1 = ViewBindings.findChildViewById(rootView, id);
      if (sp1 == null) {
        break missingId;
      }

      id = R.id.sp3;
      Spinner sp3 = ViewBindings.findChildViewById(rootView, id);
      if (sp3 == null) {
        break missingId;
      }

      id = R.id.taskdetails;
      TextView taskdetails = ViewBindings.findChildViewById(rootView, id);
      if (taskdetails == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = ViewBindings.findChildViewById(rootView, id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview10;
      TextView textview10 = ViewBindings.findChildViewById(rootView, id);
      if (textview10 == null) {
        break missingId;
      }

      id = R.id.textview11;
      TextView textview11 = ViewBindings.findChildViewById(rootView, id);
      if (textview11 == null) {
        break missingId;
      }

      id = R.id.textview12;
      TextView textview12 = ViewBindings.findChildViewById(rootView, id);
      if (textview12 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = ViewBindings.findChildViewById(rootView, id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = ViewBindings.findChildViewById(rootView, id);
      if (textview3 == null) {
        break missingId;
      }

      id = R.id.textview4;
      TextView textview4 = ViewBindings.findChildViewById(rootView, id);
      if (textview4 == null) {
        break missingId;
      }

      id = R.id.textview5;
      TextView textview5 = ViewBindings.findChildViewById(rootView, id);
      if (textview5 == null) {
        break missingId;
      }

      id = R.id.textview6;
      TextView textview6 = ViewBindings.findChildViewById(rootView, id);
      if (textview6 == null) {
        break missingId;
      }

      id = R.id.textview7;
      TextView textview7 = ViewBindings.findChildViewById(rootView, id);
      if (textview7 == null) {
        break missingId;
      }

      id = R.id.textview8;
      TextView textview8 = ViewBindings.findChildViewById(rootView, id);
      if (textview8 == null) {
        break missingId;
      }

      id = R.id.textview9;
      TextView textview9 = ViewBindings.findChildViewById(rootView, id);
      if (textview9 == null) {
        break missingId;
      }

      id = R.id.tit;
      EditText tit = ViewBindings.findChildViewById(rootView, id);
      if (tit == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null; the root is cast
      // again for the rootView field.
      return new AddtaskBinding((RelativeLayout) rootView, Add, assignedto, backcolor, cdate, desc,
          effoestimate, imageButton, milestone, notes, priority, product, project, rel, save, sdate,
          sp1, sp3, taskdetails, textview1, textview10, textview11, textview12, textview2, textview3,
          textview4, textview5, textview6, textview7, textview8, textview9, tit, titles);
    }
    // Turns the numeric id into its resource name in package:type/entry form, ending in id/desc
    // when desc was the missing view; an id the resources do not know makes this throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that no longer matches these ids is caught at bind time, not
    // later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
