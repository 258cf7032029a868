/*
 * Binds the views of the activity_add__projects_pages layout to typed final fields, so callers
 * avoid repeated id lookups. inflate builds the view tree from that layout and hands it to bind.
 * bind looks up each required child by id and either returns a fully populated instance or throws
 * an exception naming the first id it could not find. Every field is set once in the private
 * constructor, and the root is kept for getRoot.
 */
package invoice.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import invoice.template.R;

public final class ActivityAddProjectsPagesBinding implements ViewBinding {
    /**
     * This is the layout's root itself, stored a second time under this name; it is the same
     * object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout backcolor;
    @NonNull
    public final EditText edContent;
    @NonNull
    public final EditText edPagename;
    @NonNull
    public final ImageButton imageButton;
    @NonNull
    public final RelativeLayout rel;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView save;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView titles;

    /**
     * Parameters are positional: the first is kept as the root and the second as backcolor, and
     * bind passes the same root view for both.
     */
    private ActivityAddProjectsPagesBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2, @NonNull EditText editText, @NonNull EditText editText2, @NonNull ImageButton imageButton2, @NonNull RelativeLayout relativeLayout3, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8) {
        this.rootView = relativeLayout;
        this.backcolor = relativeLayout2;
        this.edContent = editText;
        this.edPagename = editText2;
        this.imageButton = imageButton2;
        this.rel = relativeLayout3;
        this.save = textView5;
        this.textView3 = textView6;
        this.textView4 = textView7;
        this.titles = textView8;
    }

    @NonNull
    public static ActivityAddProjectsPagesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the root's layout_ attributes have no
        // container to be resolved against.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityAddProjectsPagesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent is passed only so layout parameters can be resolved, with attachToRoot false;
        // the addView below does the attaching, which means z set to true with a null viewGroup
        // throws a NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.activity_add__projects_pages, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityAddProjectsPagesBinding bind(@NonNull View view) {
        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException
        // before any lookup runs.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // i always holds the id currently being looked up, so when a lookup returns null the
        // exception below names exactly that id; for example, if ed_content and ed_pagename are
        // found but imageButton is not, i is R.id.imageButton when control falls through.
        int i = R.id.ed_content;

        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.ed_content);
        if (editText != null) {
            i = R.id.ed_pagename;
            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.ed_pagename);
            if (editText2 != null) {
                i = R.id.imageButton;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.imageButton);
                if (imageButton != null) {
                    i = R.id.rel;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rel);
                    if (relativeLayout2 != null) {
                        i = R.id.save;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.save);
                        if (textView != null) {
                            i = R.id.textView3;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.textView3);
                            if (textView2 != null) {
                                i = R.id.textView4;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.textView4);
                                if (textView3 != null) {
                                    i = R.id.titles;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.titles);
                                    if (textView4 != null) {
                                        // The root is passed twice, once for rootView and once for
                                        // backcolor.
                                        return new ActivityAddProjectsPagesBinding(relativeLayout, relativeLayout, editText, editText2, imageButton, relativeLayout2, textView, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int id into its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root captured in bind, which is the view that was inflated or passed in.
        return this.rootView;
    }
}
