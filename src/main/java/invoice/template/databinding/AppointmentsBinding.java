/*
 * Binds layout appointments to typed fields: seven Buttons, an ImageButton, a TextView and two
 * RelativeLayouts. Unlike the other bindings here, backcolor is a child found by id, so the root
 * and backcolor are distinct views. inflate creates the tree and calls bind. bind looks up all
 * eleven children in alphabetical order and constructs the instance only when each one is found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class AppointmentsBinding implements ViewBinding {
    /**
     * The root must be a RelativeLayout. bind casts it only when building the instance, after all
     * lookups have passed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button allappointments;

    @NonNull
    public final Button allevents;

    /**
     * A descendant with id backcolor, so it is never the root itself. bind fails if the layout
     * lacks it.
     */
    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final Button daily;

    @NonNull
    public final Button exportappointments;

    @NonNull
    public final Button googlecalendarsync;

    @NonNull
    public final Button icalendardownload;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final Button monthly;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final TextView titles;

    /**
     * Every argument is already known to be non-null when bind calls this.
     */
    private AppointmentsBinding(@NonNull RelativeLayout rootView, @NonNull Button allappointments,
            @NonNull Button allevents, @NonNull RelativeLayout backcolor, @NonNull Button daily,
            @NonNull Button exportappointments, @NonNull Button googlecalendarsync,
            @NonNull Button icalendardownload, @NonNull ImageButton imageButton,
            @NonNull Button monthly, @NonNull RelativeLayout rel, @NonNull TextView titles) {
        this.rootView = rootView;
        this.allappointments = allappointments;
        this.allevents = allevents;
        this.backcolor = backcolor;
        this.daily = daily;
        this.exportappointments = exportappointments;
        this.googlecalendarsync = googlecalendarsync;
        this.icalendardownload = icalendardownload;
        this.imageButton = imageButton;
        this.monthly = monthly;
        this.rel = rel;
        this.titles = titles;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree; the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. attachToRoot stays false so that the single
        // attach below is the only one.
        View root = inflater.inflate(R.layout.appointments, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppointmentsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Every step writes id before its lookup, so a break always reports the current child. If
        // both daily and monthly are missing, daily is reported.
        missingId: {
            id = R.id.allappointments;
            Button allappointments = ViewBindings.findChildViewById(rootView, id);
            if (allappointments == null) {
                break missingId;
            }

            id = R.id.allevents;
            Button allevents = ViewBindings.findChildViewById(rootView, id);
            if (allevents == null) {
                break missingId;
            }

            id = R.id.backcolor;
            // The lookup searches only below rootView, which is why backcolor has to be a real
            // child in this layout.
            RelativeLayout backcolor = ViewBindings.findChildViewById(rootView, id);
            if (backcolor == null) {
                break missingId;
            }

            id = R.id.daily;
            Button daily = ViewBindings.findChildViewById(rootView, id);
            if (daily == null) {
                break missingId;
            }

            id = R.id.exportappointments;
            Button exportappointments = ViewBindings.findChildViewById(rootView, id);
            if (exportappointments == null) {
                break missingId;
            }

            id = R.id.googlecalendarsync;
            Button googlecalendarsync = ViewBindings.findChildViewById(rootView, id);
            if (googlecalendarsync == null) {
                break missingId;
            }

            id = R.id.icalendardownload;
            Button icalendardownload = ViewBindings.findChildViewById(rootView, id);
            if (icalendardownload == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.monthly;
            Button monthly = ViewBindings.findChildViewById(rootView, id);
            if (monthly == null) {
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

            // The root is cast here, at the end. A root that is not a RelativeLayout, with all
            // children present, fails with ClassCastException at this point.
            return new AppointmentsBinding((RelativeLayout) rootView, allappointments, allevents,
                    backcolor, daily, exportappointments, googlecalendarsync, icalendardownload,
                    imageButton, monthly, rel, titles);
        }
        // For a missing monthly, the message is "Missing required view with ID:
        // invoice.template:id/monthly".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
