/*
 * Binds layout booking: a RelativeLayout root, reused as backcolor, with the RelativeLayouts expo,
 * nodata and rel, the TextViews exporttxt and titles, two ImageButtons and a ListView. bind is
 * called by inflate or directly on an existing tree. It casts the root first and then looks up the
 * eight children by id in a fixed order. The private constructor runs only when all are present;
 * otherwise a NullPointerException names the first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class BookingBinding implements ViewBinding {
    /**
     * Returned by getRoot and also stored in backcolor.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final RelativeLayout expo;

    @NonNull
    public final TextView exporttxt;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageButton imageButtons;

    @NonNull
    public final ListView listview;

    @NonNull
    public final RelativeLayout nodata;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final TextView titles;

    /**
     * Receives only non-null views, because bind checks each one before this call.
     */
    private BookingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backcolor,
            @NonNull RelativeLayout expo, @NonNull TextView exporttxt,
            @NonNull ImageButton imageButton, @NonNull ImageButton imageButtons,
            @NonNull ListView listview, @NonNull RelativeLayout nodata, @NonNull RelativeLayout rel,
            @NonNull TextView titles) {
        this.rootView = rootView;
        this.backcolor = backcolor;
        this.expo = expo;
        this.exporttxt = exporttxt;
        this.imageButton = imageButton;
        this.imageButtons = imageButtons;
        this.listview = listview;
        this.nodata = nodata;
        this.rel = rel;
        this.titles = titles;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookingBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree: there is no parent for layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attaching happens exactly once, in the addView below.
        View root = inflater.inflate(R.layout.booking, parent, false);
        if (attachToParent) {
            // Throws NullPointerException here when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookingBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The root cast comes before the lookups. A wrong root type is therefore reported as a
            // ClassCastException, never as a missing view.
            RelativeLayout backcolor = (RelativeLayout) rootView;

            id = R.id.expo;
            // Lookups search below rootView. A match of another type throws ClassCastException on
            // assignment instead of breaking out.
            RelativeLayout expo = ViewBindings.findChildViewById(rootView, id);
            if (expo == null) {
                break missingId;
            }

            id = R.id.exporttxt;
            TextView exporttxt = ViewBindings.findChildViewById(rootView, id);
            if (exporttxt == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            // imageButtons is a separate id from imageButton. Both must be present, and they are
            // checked in this order.
            id = R.id.imageButtons;
            ImageButton imageButtons = ViewBindings.findChildViewById(rootView, id);
            if (imageButtons == null) {
                break missingId;
            }

            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.nodata;
            RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
            if (nodata == null) {
                break missingId;
            }

            id = R.id.rel;
            RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
            if (rel == null) {
                break missingId;
            }

            id = R.id.titles;
            TextView titles = ViewBindings.findChildViewById(rootView, id);
            if (titles == null) {
                break missingId;
            }

            return new BookingBinding((RelativeLayout) rootView, backcolor, expo, exporttxt,
                    imageButton, imageButtons, listview, nodata, rel, titles);
        }
        // With expo missing, the message is "Missing required view with ID:
        // invoice.template:id/expo".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
