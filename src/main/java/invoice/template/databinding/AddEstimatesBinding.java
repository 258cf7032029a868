/*
 * Holds typed references to the views of the add__estimates layout, so callers can reach each
 * widget without doing their own lookups. Creation runs one way: inflate builds the view tree from
 * the layout and hands its root to bind. bind then finds every required child and passes them all
 * to the private constructor, which stores them in final fields. A binding is either complete or
 * not made at all, because bind throws rather than return one with a view absent. The root must be
 * a RelativeLayout, and the backcolor field holds that same root object instead of a looked-up
 * child.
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

import de.hdodenhof.circleimageview.CircleImageView;

import invoice.template.R;

/**
 * Every field is final and set only by the constructor, so a binding points at the same views for
 * its whole life and keeps no other state.
 */
public final class AddEstimatesBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind passes the same object in as backcolor,
     * so the two fields are always identical.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton Addbutton;

    @NonNull
    public final TextView Description;

    @NonNull
    public final EditText EditClient;

    @NonNull
    public final RelativeLayout a1;

    @NonNull
    public final RelativeLayout a2;

    @NonNull
    public final RelativeLayout a6;

    @NonNull
    public final RelativeLayout a7;

    @NonNull
    public final LinearLayout addTax;

    @NonNull
    public final LinearLayout additem;

    /**
     * Not found by id: bind stores the root view itself here, so backcolor == getRoot() for every
     * binding this class builds.
     */
    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final Spinner currencySpinner;

    @NonNull
    public final EditText date;

    @NonNull
    public final TextView discountTotal;

    @NonNull
    public final EditText discription;

    @NonNull
    public final EditText dueDate;

    @NonNull
    public final ImageButton imageButton;

    /**
     * The view under invoice_logo must really be a CircleImageView; any other type fails the
     * implicit cast in bind with ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final CircleImageView invoiceLogo;

    @NonNull
    public final RelativeLayout re1;

    @NonNull
    public final RelativeLayout re2;

    @NonNull
    public final RelativeLayout re3;

    @NonNull
    public final RelativeLayout re4;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final TextView save;

    @NonNull
    public final TextView shippingTotal;

    @NonNull
    public final TextView subTotal;

    @NonNull
    public final RelativeLayout t1;

    @NonNull
    public final RelativeLayout t11;

    @NonNull
    public final RelativeLayout t2;

    @NonNull
    public final RelativeLayout t4;

    @NonNull
    public final RelativeLayout t5;

    @NonNull
    public final TextView taxTotal;

    @NonNull
    public final LinearLayout taxes;

    @NonNull
    public final TextView titles;

    @NonNull
    public final TextView total;

    @NonNull
    public final TextView txclintname;

    @NonNull
    public final TextView txcur;

    /**
     * Private, so bind is the only way to get an instance; each argument is copied unchanged into
     * the same-named field, with no checks, since bind has already rejected nulls. The parameter
     * order must match the call in bind exactly, because many neighbours share a type (a1, a2, a6
     * and a7 are all RelativeLayout), and swapping two would still compile yet bind the wrong
     * views.
     */
    private AddEstimatesBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton Addbutton,
            @NonNull TextView Description, @NonNull EditText EditClient, @NonNull RelativeLayout a1,
            @NonNull RelativeLayout a2, @NonNull RelativeLayout a6, @NonNull RelativeLayout a7,
            @NonNull LinearLayout addTax, @NonNull LinearLayout additem, @NonNull RelativeLayout backcolor,
            @NonNull Spinner currencySpinner, @NonNull EditText date, @NonNull TextView discountTotal,
            @NonNull EditText discription, @NonNull EditText dueDate, @NonNull ImageButton imageButton,
            @NonNull CircleImageView invoiceLogo, @NonNull RelativeLayout re1, @NonNull RelativeLayout re2,
            @NonNull RelativeLayout re3, @NonNull RelativeLayout re4, @NonNull RelativeLayout rel,
            @NonNull TextView save, @NonNull TextView shippingTotal, @NonNull TextView subTotal,
            @NonNull RelativeLayout t1, @NonNull RelativeLayout t11, @NonNull RelativeLayout t2,
            @NonNull RelativeLayout t4, @NonNull RelativeLayout t5, @NonNull TextView taxTotal,
            @NonNull LinearLayout taxes, @NonNull TextView titles, @NonNull TextView total,
            @NonNull TextView txclintname, @NonNull TextView txcur) {
        this.rootView = rootView;
        this.Addbutton = Addbutton;
        this.Description = Description;
        this.EditClient = EditClient;
        this.a1 = a1;
        this.a2 = a2;
        this.a6 = a6;
        this.a7 = a7;
        this.addTax = addTax;
        this.additem = additem;
        this.backcolor = backcolor;
        this.currencySpinner = currencySpinner;
        this.date = date;
        this.discountTotal = discountTotal;
        this.discription = discription;
        this.dueDate = dueDate;
        this.imageButton = imageButton;
        this.invoiceLogo = invoiceLogo;
        this.re1 = re1;
        this.re2 = re2;
        this.re3 = re3;
        this.re4 = re4;
        this.rel = rel;
        this.save = save;
        this.shippingTotal = shippingTotal;
        this.subTotal = subTotal;
        this.t1 = t1;
        this.t11 = t11;
        this.t2 = t2;
        this.t4 = t4;
        this.t5 = t5;
        this.taxTotal = taxTotal;
        this.taxes = taxes;
        this.titles = titles;
        this.total = total;
        this.txclintname = txclintname;
        this.txcur = txcur;
    }

    /**
     * Returns the RelativeLayout that bind received, the same object as backcolor.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for the three-argument form with no parent and no attaching, so the returned root
     * has no parent and no parent-derived layout parameters; the caller must place it itself.
     */
    @NonNull
    public static AddEstimatesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is passed to the inflater only so the root gets layout parameters suited
     * to that parent. attachToRoot is always false, and any attaching is done explicitly
     * afterwards, so attachToParent true requires a non-null parent, because parent.addView is
     * called on it directly.
     */
    @NonNull
    public static AddEstimatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.add__estimates, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a lookup fails the exception is thrown while the
        // root is already a child of parent.
        return bind(root);
    }

    /**
     * Looks up every required view in a fixed order and returns a binding only if all are found;
     * the first missing one stops the search and decides which id is reported. A child found under
     * its id but of another type fails with ClassCastException at its assignment, not with the
     * missing-view message.
     */
    @NonNull
    public static AddEstimatesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by name.
        int id;
        // Any null lookup breaks out of this labelled block, skipping the return at its end and
        // falling through to the exception below; only a full pass reaches the constructor.
        missingId: {
            id = R.id.Addbutton;
            // findChildViewById searches the views below the root but not the root itself, which
            // is why the root is never obtained by id in this method.
            ImageButton Addbutton = ViewBindings.findChildViewById(rootView, id);
            if (Addbutton == null) {
                break missingId;
            }

            id = R.id.Description;
            TextView Description = ViewBindings.findChildViewById(rootView, id);
            if (Description == null) {
                break missingId;
            }

            // The lookup uses the resource id Edit_client, while the field is named EditClient;
            // renaming the field does not affect which view is found.
            id = R.id.Edit_client;
            EditText EditClient = ViewBindings.findChildViewById(rootView, id);
            if (EditClient == null) {
                break missingId;
            }

            id = R.id.a1;
            RelativeLayout a1 = ViewBindings.findChildViewById(rootView, id);
            if (a1 == null) {
                break missingId;
            }

            id = R.id.a2;
            RelativeLayout a2 = ViewBindings.findChildViewById(rootView, id);
            if (a2 == null) {
                break missingId;
            }

            id = R.id.a6;
            RelativeLayout a6 = ViewBindings.findChildViewById(rootView, id);
            if (a6 == null) {
                break missingId;
            }

            id = R.id.a7;
            RelativeLayout a7 = ViewBindings.findChildViewById(rootView, id);
            if (a7 == null) {
                break missingId;
            }

            id = R.id.add_tax;
            LinearLayout addTax = ViewBindings.findChildViewById(rootView, id);
            if (addTax == null) {
                break missingId;
            }

            id = R.id.additem;
            LinearLayout additem = ViewBindings.findChildViewById(rootView, id);
            if (additem == null) {
                break missingId;
            }

            // The root itself serves as backcolor, so no id is recorded and no null check is
            // needed. A root that is not a RelativeLayout fails here with ClassCastException,
            // before any later lookup runs.
            RelativeLayout backcolor = (RelativeLayout) rootView;

            id = R.id.currency_spinner;
            Spinner currencySpinner = ViewBindings.findChildViewById(rootView, id);
            if (currencySpinner == null) {
                break missingId;
            }

            id = R.id.date;
            EditText date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.discount_total;
            TextView discountTotal = ViewBindings.findChildViewById(rootView, id);
            if (discountTotal == null) {
                break missingId;
            }

            id = R.id.discription;
            EditText discription = ViewBindings.findChildViewById(rootView, id);
            if (discription == null) {
                break missingId;
            }

            id = R.id.due_date;
            EditText dueDate = ViewBindings.findChildViewById(rootView, id);
            if (dueDate == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.invoice_logo;
            CircleImageView invoiceLogo = ViewBindings.findChildViewById(rootView, id);
            if (invoiceLogo == null) {
                break missingId;
            }

            id = R.id.re1;
            RelativeLayout re1 = ViewBindings.findChildViewById(rootView, id);
            if (re1 == null) {
                break missingId;
            }

            id = R.id.re2;
            RelativeLayout re2 = ViewBindings.findChildViewById(rootView, id);
            if (re2 == null) {
                break missingId;
            }

            id = R.id.re3;
            RelativeLayout re3 = ViewBindings.findChildViewById(rootView, id);
            if (re3 == null) {
                break missingId;
            }

            id = R.id.re4;
            RelativeLayout re4 = ViewBindings.findChildViewById(rootView, id);
            if (re4 == null) {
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

            id = R.id.shipping_total;
            TextView shippingTotal = ViewBindings.findChildViewById(rootView, id);
            if (shippingTotal == null) {
                break missingId;
            }

            id = R.id.sub_total;
            TextView subTotal = ViewBindings.findChildViewById(rootView, id);
            if (subTotal == null) {
                break missingId;
            }

            id = R.id.t1;
            RelativeLayout t1 = ViewBindings.findChildViewById(rootView, id);
            if (t1 == null) {
                break missingId;
            }

            id = R.id.t11;
            RelativeLayout t11 = ViewBindings.findChildViewById(rootView, id);
            if (t11 == null) {
                break missingId;
            }

            id = R.id.t2;
            RelativeLayout t2 = ViewBindings.findChildViewById(rootView, id);
            if (t2 == null) {
                break missingId;
            }

            id = R.id.t4;
            RelativeLayout t4 = ViewBindings.findChildViewById(rootView, id);
            if (t4 == null) {
                break missingId;
            }

            id = R.id.t5;
            RelativeLayout t5 = ViewBindings.findChildViewById(rootView, id);
            if (t5 == null) {
                break missingId;
            }

            id = R.id.tax_total;
            TextView taxTotal = ViewBindings.findChildViewById(rootView, id);
            if (taxTotal == null) {
                break missingId;
            }

            id = R.id.taxes;
            LinearLayout taxes = ViewBindings.findChildViewById(rootView, id);
            if (taxes == null) {
                break missingId;
            }

            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            id = R.id.txclintname;
            TextView txclintname = ViewBindings.findChildViewById(rootView, id);
            if (txclintname == null) {
                break missingId;
            }

            id = R.id.txcur;
            TextView txcur = ViewBindings.findChildViewById(rootView, id);
            if (txcur == null) {
                break missingId;
            }

            // The re-cast rootView becomes the root field, the same object already passed as
            // backcolor.
            return new AddEstimatesBinding((RelativeLayout) rootView, Addbutton, Description, EditClient, a1, a2, a6,
                    a7, addTax, additem, backcolor, currencySpinner, date, discountTotal, discription, dueDate,
                    imageButton, invoiceLogo, re1, re2, re3, re4, rel, save, shippingTotal, subTotal, t1, t11, t2, t4,
                    t5, taxTotal, taxes, titles, total, txclintname, txcur);
        }
        // id still holds the value set just before the failing lookup, so the resolved name is
        // that view's. For example, if Addbutton through a2 exist but a6 does not, the loop breaks
        // with id == R.id.a6, and getResourceName yields a name of the form package:id/a6, which
        // ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break above; the exception also propagates out of both inflate
        // methods, which then return nothing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
