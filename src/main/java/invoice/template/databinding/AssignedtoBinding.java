/*
 * Binds layout assignedto: a RelativeLayout root with the TextViews assigned, nd and titles, an
 * ImageButton, a ListView, and the RelativeLayouts nodata and rel. inflate builds the tree and
 * calls bind. bind resolves the seven children by id in a fixed order, reuses the root as
 * backcolor, and constructs the instance once all are found. A missing child raises a
 * NullPointerException with its resource name.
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

public final class AssignedtoBinding implements ViewBinding {
    /**
     * Shared with backcolor; both fields refer to the one root view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView assigned;

    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ListView listview;

    @NonNull
    public final TextView nd;

    @NonNull
    public final RelativeLayout nodata;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final TextView titles;

    /**
     * Called only from bind, once every child lookup has returned a view.
     */
    private AssignedtoBinding(@NonNull RelativeLayout rootView, @NonNull TextView assigned,
            @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
            @NonNull ListView listview, @NonNull TextView nd, @NonNull RelativeLayout nodata,
            @NonNull RelativeLayout rel, @NonNull TextView titles) {
        this.rootView = rootView;
        this.assigned = assigned;
        this.backcolor = backcolor;
        this.imageButton = imageButton;
        this.listview = listview;
        this.nd = nd;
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
    public static AssignedtoBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new tree without a parent; the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AssignedtoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. attachToRoot is false so that the explicit
        // addView below is the sole attach.
        View root = inflater.inflate(R.layout.assignedto, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AssignedtoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.assigned;
            // assigned is checked before the root is cast. A layout missing it therefore reports a
            // NullPointerException even if the root is not a RelativeLayout.
            TextView assigned = ViewBindings.findChildViewById(rootView, id);
            if (assigned == null) {
                break missingId;
            }

            // A root of another type throws ClassCastException here, once assigned has been found.
            RelativeLayout backcolor = (RelativeLayout) rootView;

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.nd;
            TextView nd = ViewBindings.findChildViewById(rootView, id);
            if (nd == null) {
                break missingId;
            }

            id = R.id.nodata;
            // Required like the rest. The view's visibility does not matter to the lookup; only
            // its presence in the tree does.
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

            return new AssignedtoBinding((RelativeLayout) rootView, assigned, backcolor, imageButton,
                    listview, nd, nodata, rel, titles);
        }
        // If nd is absent, the message is "Missing required view with ID: invoice.template:id/nd".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
