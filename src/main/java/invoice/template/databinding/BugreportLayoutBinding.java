/*
 * Binds layout bugreport_layout, whose root is a LinearLayout rather than a RelativeLayout, to the
 * TextViews count and name and the RelativeLayout re. inflate creates the tree and calls bind.
 * bind finds the three children by id and builds the instance, or throws a NullPointerException
 * naming the first missing one.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class BugreportLayoutBinding implements ViewBinding {
    /**
     * There is no backcolor alias here; only getRoot exposes the root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView name;

    @NonNull
    public final RelativeLayout re;

    private BugreportLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
            @NonNull TextView name, @NonNull RelativeLayout re) {
        this.rootView = rootView;
        this.count = count;
        this.name = name;
        this.re = re;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BugreportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BugreportLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached. The optional addView below attaches it once and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.bugreport_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BugreportLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Children are checked in the order count, name, re. If count and re are both absent, only
        // count is reported.
        missingId: {
            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.re;
            RelativeLayout re = ViewBindings.findChildViewById(rootView, id);
            if (re == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException at this cast, after all
            // lookups have passed.
            return new BugreportLayoutBinding((LinearLayout) rootView, count, name, re);
        }
        // A missing re gives "Missing required view with ID: invoice.template:id/re".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
