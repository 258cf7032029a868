/*
 * Gives typed, non-null handles to the widgets of layout all__task. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by id in a fixed order and only
 * then calls the private constructor, so an instance exists only when every view was found. The
 * root must be a RelativeLayout and also serves as backcolor. A missing child ends bind with a
 * NullPointerException naming the first absent id.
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

public final class AllTaskBinding implements ViewBinding {
    /**
     * Same object as backcolor. getRoot returns it typed as a RelativeLayout rather than as a
     * plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button activated;

    @NonNull
    public final RelativeLayout backcolor;

    @NonNull
    public final Button completed;

    @NonNull
    public final Button holded;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageButton imageButtons;

    @NonNull
    public final Button pending;

    @NonNull
    public final Button rejected;

    @NonNull
    public final RelativeLayout rel;

    @NonNull
    public final TextView titles;

    /**
     * Reached only from bind, after every lookup has succeeded, so no field ever holds null.
     */
    private AllTaskBinding(@NonNull RelativeLayout rootView, @NonNull Button activated,
            @NonNull RelativeLayout backcolor, @NonNull Button completed, @NonNull Button holded,
            @NonNull ImageButton imageButton, @NonNull ImageButton imageButtons,
            @NonNull Button pending, @NonNull Button rejected, @NonNull RelativeLayout rel,
            @NonNull TextView titles) {
        this.rootView = rootView;
        this.activated = activated;
        this.backcolor = backcolor;
        this.completed = completed;
        this.holded = holded;
        this.imageButton = imageButton;
        this.imageButtons = imageButtons;
        this.pending = pending;
        this.rejected = rejected;
        this.rel = rel;
        this.titles = titles;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive the root's layout params while attachToRoot
        // stays false. Attaching happens below, and a true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.all__task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllTaskBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The order of lookups decides what gets reported. If both activated and titles are
        // absent, the exception names activated, and the later lookups never run.
        missingId: {
            id = R.id.activated;
            // The generic result is cast to Button on assignment. A view with this id but another
            // widget type therefore throws ClassCastException instead of breaking out.
            Button activated = ViewBindings.findChildViewById(rootView, id);
            if (activated == null) {
                break missingId;
            }

            // There is no lookup here; the root itself is used. A root that is not a
            // RelativeLayout throws ClassCastException at this point.
            RelativeLayout backcolor = (RelativeLayout) rootView;

            id = R.id.completed;
            Button completed = ViewBindings.findChildViewById(rootView, id);
            if (completed == null) {
                break missingId;
            }

            id = R.id.holded;
            Button holded = ViewBindings.findChildViewById(rootView, id);
            if (holded == null) {
                break missingId;
            }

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

            id = R.id.pending;
            Button pending = ViewBindings.findChildViewById(rootView, id);
            if (pending == null) {
                break missingId;
            }

            id = R.id.rejected;
            Button rejected = ViewBindings.findChildViewById(rootView, id);
            if (rejected == null) {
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

            return new AllTaskBinding((RelativeLayout) rootView, activated, backcolor, completed,
                    holded, imageButton, imageButtons, pending, rejected, rel, titles);
        }
        // id still holds the lookup that failed. For a missing completed, the message reads
        // "Missing required view with ID: invoice.template:id/completed".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
