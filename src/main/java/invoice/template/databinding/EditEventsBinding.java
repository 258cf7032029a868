/*
 * Gives typed access to the edit__events layout, a RelativeLayout root holding an event form with
 * text fields, two check boxes, a button, a save label and many labels and nested layouts. inflate
 * creates the tree and delegates to bind, and bind also accepts a root that is already inflated.
 * bind finds all thirty required children by id in a fixed order. It returns one instance holding
 * them, or throws for the first one that is absent.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * An immutable holder: each public field is final and keeps the view object found at bind time.
 */
public final class EditEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allday;

  @NonNull
  public final CheckBox alldayappon;

  @NonNull
  public final RelativeLayout backcolor;

  @NonNull
  public final Button click;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText endon;

  @NonNull
  public final EditText eventdate;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout linearl1;

  @NonNull
  public final LinearLayout linearl2;

  @NonNull
  public final EditText notes;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final CheckBox repeat;

  @NonNull
  public final EditText repon;

  @NonNull
  public final TextView save;

  @NonNull
  public final EditText selectastaff;

  @NonNull
  public final EditText sfrom;

  @NonNull
  public final EditText sto;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final EditText timeshownas;

  @NonNull
  public final EditText title;

  @NonNull
  public final TextView titles;

  /**
   * Thirty-one positional parameters, including ten EditText and ten TextView. A reordering that
   * keeps the types aligned would still compile but assign the wrong views, so the order must
   * match the call in bind.
   */
  private EditEventsBinding(@NonNull RelativeLayout rootView, @NonNull TextView allday,
      @NonNull CheckBox alldayappon, @NonNull RelativeLayout backcolor, @NonNull Button click,
      @NonNull EditText email, @NonNull EditText endon, @NonNull EditText eventdate,
      @NonNull ImageButton imageButton, @NonNull LinearLayout l1, @NonNull LinearLayout linearl1,
      @NonNull LinearLayout linearl2, @NonNull EditText notes, @NonNull RelativeLayout r1,
      @NonNull RelativeLayout rel, @NonNull CheckBox repeat, @NonNull EditText repon,
      @NonNull TextView save, @NonNull EditText selectastaff, @NonNull EditText sfrom,
      @NonNull EditText sto, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView35, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull EditText timeshownas,
      @NonNull EditText title, @NonNull TextView titles) {
    this.rootView = rootView;
    this.allday = allday;
    this.alldayappon = alldayappon;
    this.backcolor = backcolor;
    this.click = click;
    this.email = email;
    this.endon = endon;
    this.eventdate = eventdate;
    this.imageButton = imageButton;
    this.l1 = l1;
    this.linearl1 = linearl1;
    this.linearl2 = linearl2;
    this.notes = notes;
    this.r1 = r1;
    this.rel = rel;
    this.repeat = repeat;
    this.repon = repon;
    this.save = save;
    this.selectastaff = selectastaff;
    this.sfrom = sfrom;
    this.sto = sto;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView35 = textView35;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.timeshownas = timeshownas;
    this.title = title;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the tree is built without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation: parent, when given, only shapes the layout params, and bind
    // then receives the layout root itself.
    View root = inflater.inflate(R.layout.edit__events, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEventsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // Each lookup records its id first, then breaks out of the block on null. The block's only
    // normal exit is the return, so reaching the code after it means a lookup failed and id names
    // that view.
    missingId: {
      id = R.id.allday;
      // findChildViewById searches below rootView and skips rootView itself. The assignment casts
      // the result to TextView, so a found view of another class throws ClassCastException rather
      // than being reported as missing.
      TextView allday = ViewBindings.findChildViewById(rootView, R.id.allday);
      if (allday == null) {
        break missingId;
      }

      id = R.id.alldayappon;
      CheckBox alldayappon = ViewBindings.findChildViewById(rootView, R.id.alldayappon);
      if (alldayappon == null) {
        break missingId;
      }

      id = R.id.backcolor;
      // Needs its own lookup because it is a descendant; the search skips the root, so it could
      // not find the root by this id.
      RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, R.id.backcolor);
      if (backcolor == null) {
        break missingId;
      }

      id = R.id.click;
      Button click = ViewBindings.findChildViewById(rootView, R.id.click);
      if (click == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, R.id.email);
      if (email == null) {
        break missingId;
      }

      id = R.id.endon;
      EditText endon = ViewBindings.findChildViewById(rootView, R.id.endon);
      if (endon == null) {
        break missingId;
      }

      id = R.id.eventdate;
      EditText eventdate = ViewBindings.findChildViewById(rootView, R.id.eventdate);
      if (eventdate == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, R.id.imageButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, R.id.l1);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.linearl1;
      LinearLayout linearl1 = ViewBindings.findChildViewById(rootView, R.id.linearl1);
      if (linearl1 == null) {
        break missingId;
      }

      id = R.id.linearl2;
      LinearLayout linearl2 = ViewBindings.findChildViewById(rootView, R.id.linearl2);
      if (linearl2 == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, R.id.notes);
      if (notes == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, R.id.r1);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, R.id.rel);
      if (rel == null) {
        break missingId;
      }

      // Order decides which view is reported: if repeat and sfrom were both absent, the message
      // would name repeat, since it is checked first.
      id = R.id.repeat;
      CheckBox repeat = ViewBindings.findChildViewById(rootView, R.id.repeat);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.repon;
      EditText repon = ViewBindings.findChildViewById(rootView, R.id.repon);
      if (repon == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, R.id.save);
      if (save == null) {
        break missingId;
      }

      id = R.id.selectastaff;
      EditText selectastaff = ViewBindings.findChildViewById(rootView, R.id.selectastaff);
      if (selectastaff == null) {
        break missingId;
      }

      id = R.id.sfrom;
      EditText sfrom = ViewBindings.findChildViewById(rootView, R.id.sfrom);
      if (sfrom == null) {
        break missingId;
      }

      id = R.id.sto;
      EditText sto = ViewBindings.findChildViewById(rootView, R.id.sto);
      if (sto == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, R.id.textView35);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.textView5);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.timeshownas;
      EditText timeshownas = ViewBindings.findChildViewById(rootView, R.id.timeshownas);
      if (timeshownas == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, R.id.titles);
      if (titles == null) {
        break missingId;
      }

      // The root is cast only here, after all thirty lookups succeed, so a root of the wrong type
      // runs the full search before throwing ClassCastException.
      return new EditEventsBinding((RelativeLayout) rootView, allday, alldayappon, backcolor, click,
          email, endon, eventdate, imageButton, l1, linearl1, linearl2, notes, r1, rel, repeat,
          repon, save, selectastaff, sfrom, sto, textView1, textView2, textView3, textView35,
          textView4, textView5, textView6, timeshownas, title, titles);
    }
    // Converts id to a name of the form package:id/entry for the message; with only title missing,
    // it ends in ":id/title". If these resources do not know the id, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
