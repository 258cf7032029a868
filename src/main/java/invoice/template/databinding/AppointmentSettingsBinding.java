/*
 * Binds layout appointment_settings to typed fields: three LinearLayouts, three TextViews, an
 * ImageButton and the RelativeLayout rel. inflate creates the tree and delegates to bind. bind
 * casts the root, resolves each child by id in declaration order and builds the instance only if
 * all are present. backcolor and the root are the same object. Any absent child ends in a
 * NullPointerException carrying that child's resource name.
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

public final class AppointmentSettingsBinding implements ViewBinding {
    /**
     * Callers reach this through getRoot; the backcolor field holds the same reference.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * An alias of rootView, not a separate child, so any change made through it applies to the
     * root layout itself.
     */
    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final LinearLayout holidays;

    @NonNull
    public final TextView holidays1;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final LinearLayout interval;

    @NonNull
    public final TextView interval1;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final LinearLayout timezone;

    @NonNull
    public final TextView timezone1;

    private AppointmentSettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout backcolor, @NonNull LinearLayout holidays,
            @NonNull TextView holidays1, @NonNull ImageButton imageButton,
            @NonNull LinearLayout interval, @NonNull TextView interval1,
            @NonNull RelativeLayout rel, @NonNull LinearLayout timezone,
            @NonNull TextView timezone1) {
        this.rootView = rootView;
        this.backcolor = backcolor;
        this.holidays = holidays;
        this.holidays1 = holidays1;
        this.imageButton = imageButton;
        this.interval = interval;
        this.interval1 = interval1;
        this.rel = rel;
        this.timezone = timezone;
        this.timezone1 = timezone1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppointmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and a false flag, the tree is created detached and without
        // parent-derived layout params, so the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppointmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.appointment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppointmentSettingsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // This cast runs before any lookup. A root that is not a RelativeLayout fails with
            // ClassCastException even when every child id is present.
            RelativeLayout backcolor = (RelativeLayout) rootView;

            id = R.id.holidays;
            // The search covers views under rootView. A match of the wrong type throws
            // ClassCastException on this assignment rather than breaking out.
            LinearLayout holidays = ViewBindings.findChildViewById(rootView, id);
            if (holidays == null) {
                break missingId;
            }

            id = R.id.holidays1;
            TextView holidays1 = ViewBindings.findChildViewById(rootView, id);
            if (holidays1 == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.interval;
            LinearLayout interval = ViewBindings.findChildViewById(rootView, id);
            if (interval == null) {
                break missingId;
            }

            id = R.id.interval1;
            TextView interval1 = ViewBindings.findChildViewById(rootView, id);
            if (interval1 == null) {
                break missingId;
            }

            id = R.id.rel;
            RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
            if (rel == null) {
                break missingId;
            }

            id = R.id.timezone;
            LinearLayout timezone = ViewBindings.findChildViewById(rootView, id);
            if (timezone == null) {
                break missingId;
            }

            id = R.id.timezone1;
            TextView timezone1 = ViewBindings.findChildViewById(rootView, id);
            if (timezone1 == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new AppointmentSettingsBinding((RelativeLayout) rootView, backcolor, holidays,
                    holidays1, imageButton, interval, interval1, rel, timezone, timezone1);
        }
        // For example, a layout without interval1 yields "Missing required view with ID:
        // invoice.template:id/interval1".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
