/*
 * Binds layout appon_servicesoffered: a RelativeLayout root holding two ImageButtons, a ListView
 * and the RelativeLayout rel. bind is reached directly or through inflate. It casts the root into
 * backcolor, then finds the four children by id and builds the instance only if none is missing.
 * Otherwise it throws a NullPointerException naming the absent id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ApponServicesofferedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The root itself, set by a cast in bind rather than found by id.
     */
    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageButton imageButtons;

    @NonNull
    public final ListView listview;

    @NonNull
    public final RelativeLayout rel;

    private ApponServicesofferedBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout backcolor, @NonNull ImageButton imageButton,
            @NonNull ImageButton imageButtons, @NonNull ListView listview,
            @NonNull RelativeLayout rel) {
        this.rootView = rootView;
        this.backcolor = backcolor;
        this.imageButton = imageButton;
        this.imageButtons = imageButtons;
        this.listview = listview;
        this.rel = rel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApponServicesofferedBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached tree with no parent to derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ApponServicesofferedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached. The addView below is the only attach, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.appon_servicesoffered, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApponServicesofferedBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Casting first means a wrong root type fails before any child is checked.
            RelativeLayout backcolor = (RelativeLayout) rootView;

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

            id = R.id.listview;
            // Assigned as a ListView, so a view with this id but another type throws
            // ClassCastException instead of breaking out.
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.rel;
            RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
            if (rel == null) {
                break missingId;
            }

            return new ApponServicesofferedBinding((RelativeLayout) rootView, backcolor, imageButton,
                    imageButtons, listview, rel);
        }
        // A missing listview gives "Missing required view with ID: invoice.template:id/listview".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
