/*
 * Holds typed references to the views of the add__eventsappon layout. inflate creates the tree and
 * passes its root to bind, which finds each required child in a fixed order; only when all are
 * present does it call the private constructor, which stores them in final fields. Every public
 * field, backcolor included, comes from a lookup below the root, so the root is reached only
 * through getRoot. A missing child makes bind throw rather than return a partial binding.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

/**
 * Fields are final and set only in the constructor; the binding holds nothing but these view
 * references.
 */
public final class AddEventsapponBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; since every public field comes from a search that skips the
     * root, none of them refers to this object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView allday;

    @NonNull
    public final CheckBox alldayappon;

    /**
     * Found by id among the root's descendants, so it is a different view from getRoot(), even
     * though both are RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final Button click;

    @NonNull
    public final EditText email;

    @NonNull
    public final Spinner endonsp;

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
    public final Spinner repeatsp;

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
    public final EditText timeshownas;

    @NonNull
    public final EditText title;

    @NonNull
    public final TextView titles;

    /**
     * Only bind calls this, and it stores each argument unchanged in the same-named field. Order
     * matters more than the compiler can check: the six textView parameters, like the nine
     * EditText ones, share a type, so a swap would compile and silently bind the wrong widget.
     */
    private AddEventsapponBinding(@NonNull RelativeLayout rootView, @NonNull TextView allday,
            @NonNull CheckBox alldayappon, @NonNull RelativeLayout backcolor, @NonNull Button click,
            @NonNull EditText email, @NonNull Spinner endonsp, @NonNull EditText eventdate,
            @NonNull ImageButton imageButton, @NonNull LinearLayout l1, @NonNull LinearLayout linearl1,
            @NonNull LinearLayout linearl2, @NonNull EditText notes, @NonNull RelativeLayout r1,
            @NonNull RelativeLayout rel, @NonNull CheckBox repeat, @NonNull Spinner repeatsp, @NonNull TextView save,
            @NonNull EditText selectastaff, @NonNull EditText sfrom, @NonNull EditText sto,
            @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull TextView textView35, @NonNull TextView textView4, @NonNull TextView textView5,
            @NonNull EditText timeshownas, @NonNull EditText title, @NonNull TextView titles) {
        this.rootView = rootView;
        this.allday = allday;
        this.alldayappon = alldayappon;
        this.backcolor = backcolor;
        this.click = click;
        this.email = email;
        this.endonsp = endonsp;
        this.eventdate = eventdate;
        this.imageButton = imageButton;
        this.l1 = l1;
        this.linearl1 = linearl1;
        this.linearl2 = linearl2;
        this.notes = notes;
        this.r1 = r1;
        this.rel = rel;
        this.repeat = repeat;
        this.repeatsp = repeatsp;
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
        this.timeshownas = timeshownas;
        this.title = title;
        this.titles = titles;
    }

    /**
     * Returns the view handed to bind, cast to RelativeLayout there.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching; the root comes back
     * detached and without parent-derived layout parameters.
     */
    @NonNull
    public static AddEventsapponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when present, only shapes the root's layout parameters during inflation, because
     * attachToRoot is always false. If attachToParent is true, parent must be non-null, since
     * addView is then called on it directly.
     */
    @NonNull
    public static AddEventsapponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.add__eventsappon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Called after any attaching, so a missing view throws while the new root is already
        // inside parent.
        return bind(root);
    }

    /**
     * Checks the required ids in alphabetical order of their names and stops at the first missing
     * one. A view present under an id but of the wrong type fails with ClassCastException at its
     * assignment rather than with the missing-view message.
     */
    @NonNull
    public static AddEventsapponBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by name.
        int id;
        // A null lookup breaks out of this labelled block, skipping the return and landing on the
        // exception code after it.
        missingId: {
            id = R.id.allday;
            TextView allday = ViewBindings.findChildViewById(rootView, id);
            if (allday == null) {
                break missingId;
            }

            id = R.id.alldayappon;
            CheckBox alldayappon = ViewBindings.findChildViewById(rootView, id);
            if (alldayappon == null) {
                break missingId;
            }

            id = R.id.backcolor;
            // backcolor is looked up like any other child; if the root itself carried this id, the
            // search would not see it and bind would throw.
            RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
            if (backcolor == null) {
                break missingId;
            }

            id = R.id.click;
            Button click = ViewBindings.findChildViewById(rootView, id);
            if (click == null) {
                break missingId;
            }

            id = R.id.email;
            EditText email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.endonsp;
            Spinner endonsp = ViewBindings.findChildViewById(rootView, id);
            if (endonsp == null) {
                break missingId;
            }

            id = R.id.eventdate;
            EditText eventdate = ViewBindings.findChildViewById(rootView, id);
            if (eventdate == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.l1;
            LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
            if (l1 == null) {
                break missingId;
            }

            id = R.id.linearl1;
            LinearLayout linearl1 = ViewBindings.findChildViewById(rootView, id);
            if (linearl1 == null) {
                break missingId;
            }

            id = R.id.linearl2;
            LinearLayout linearl2 = ViewBindings.findChildViewById(rootView, id);
            if (linearl2 == null) {
                break missingId;
            }

            id = R.id.notes;
            EditText notes = ViewBindings.findChildViewById(rootView, id);
            if (notes == null) {
                break missingId;
            }

            id = R.id.r1;
            RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
            if (r1 == null) {
                break missingId;
            }

            id = R.id.rel;
            RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
            if (rel == null) {
                break missingId;
            }

            id = R.id.repeat;
            CheckBox repeat = ViewBindings.findChildViewById(rootView, id);
            if (repeat == null) {
                break missingId;
            }

            id = R.id.repeatsp;
            Spinner repeatsp = ViewBindings.findChildViewById(rootView, id);
            if (repeatsp == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.selectastaff;
            EditText selectastaff = ViewBindings.findChildViewById(rootView, id);
            if (selectastaff == null) {
                break missingId;
            }

            id = R.id.sfrom;
            EditText sfrom = ViewBindings.findChildViewById(rootView, id);
            if (sfrom == null) {
                break missingId;
            }

            id = R.id.sto;
            EditText sto = ViewBindings.findChildViewById(rootView, id);
            if (sto == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // This lookup comes between textView3 and textView4 because of the alphabetical order,
            // and that order decides the report: if textView35 and textView4 were both absent, the
            // message would name textView35.
            id = R.id.textView35;
            TextView textView35 = ViewBindings.findChildViewById(rootView, id);
            if (textView35 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.timeshownas;
            EditText timeshownas = ViewBindings.findChildViewById(rootView, id);
            if (timeshownas == null) {
                break missingId;
            }

            id = R.id.title;
            EditText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }

            // The cast of rootView here is the only type check on the root; a root that is not a
            // RelativeLayout throws ClassCastException only after every child has been found.
            return new AddEventsapponBinding((RelativeLayout) rootView, allday, alldayappon, backcolor, click, email,
                    endonsp, eventdate, imageButton, l1, linearl1, linearl2, notes, r1, rel, repeat, repeatsp, save,
                    selectastaff, sfrom, sto, textView1, textView2, textView3, textView35, textView4, textView5,
                    timeshownas, title, titles);
        }
        // id holds the last value assigned before the break. For example, if allday through sto
        // are present but textView1 is not, id == R.id.textView1, and the message ends with a name
        // of the form package:id/textView1.
        String missingId = rootView.getResources().getResourceName(id);
        // Propagates out of both inflate methods as well, so no binding is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
