/*
 * Binds the views of the activity_appointment_report layout to typed final fields. The layout is a
 * RelativeLayout root holding edit fields, two spinners, linear layouts and text views. inflate
 * creates the view tree from the layout and passes it to bind, which checks twenty required child
 * ids in a fixed order and only then calls the private constructor; any missing id aborts the bind
 * with an exception naming it. Several constructor parameter names do not match the fields they
 * fill, so argument position, not name, decides which view ends up in which field. getRoot gives
 * back the root captured in bind.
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

import invoice.template.R;

public final class ActivityAppointmentReportBinding implements ViewBinding {
    /**
     * This is the same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final RelativeLayout backcolor;
    @NonNull
    public final EditText createdby;
    /**
     * Holds the view found under R.id.enddate, even though the constructor parameter that fills it
     * is named startdate.
     */
    @NonNull
    public final EditText enddate;
    @NonNull
    public final Spinner export;
    @NonNull
    public final ImageButton imageButton;
    @NonNull
    public final LinearLayout licreatedby;
    @NonNull
    public final RelativeLayout rel;
    @NonNull
    public final EditText report;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView satu;
    @NonNull
    public final TextView save;
    @NonNull
    public final EditText selectAstaff;
    @NonNull
    public final EditText serviceOffered;
    @NonNull
    public final Spinner sort;
    /**
     * Holds the view found under R.id.startdate, filled through the constructor parameter named
     * enddate.
     */
    @NonNull
    public final EditText startdate;
    @NonNull
    public final EditText status;
    @NonNull
    public final LinearLayout statuslin;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    /**
     * Holds the view found under R.id.textView6, passed in through the parameter named textView5;
     * textView7 and textView8 follow the same one-step shift in parameter names.
     */
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView titles;
    
    /**
     * Argument order must follow the assignments below, not the parameter names: the 4th argument
     * goes to enddate, the 15th to startdate, and the 20th to 22nd to textView6 through textView8,
     * so reordering arguments in bind or renaming parameters here can silently swap widgets.
     */
    private ActivityAppointmentReportBinding(@NonNull final RelativeLayout rootView, @NonNull final RelativeLayout backcolor, @NonNull final EditText createdby, @NonNull final EditText startdate, @NonNull final Spinner export, @NonNull final ImageButton imageButton, @NonNull final LinearLayout licreatedby, @NonNull final RelativeLayout rel, @NonNull final EditText report, @NonNull final TextView satu, @NonNull final TextView save, @NonNull final EditText selectAstaff, @NonNull final EditText serviceOffered, @NonNull final Spinner sort, @NonNull final EditText enddate, @NonNull final EditText status, @NonNull final LinearLayout statuslin, @NonNull final TextView textView3, @NonNull final TextView textView4, @NonNull final TextView textView5, @NonNull final TextView textView6, @NonNull final TextView textView7, @NonNull final TextView titles) {
        this.rootView = rootView;
        this.backcolor = backcolor;
        this.createdby = createdby;
        // The parameter named startdate is stored as enddate; bind supplies the R.id.enddate view
        // in this position, so the field still matches its id.
        this.enddate = startdate;
        this.export = export;
        this.imageButton = imageButton;
        this.licreatedby = licreatedby;
        this.rel = rel;
        this.report = report;
        this.satu = satu;
        this.save = save;
        this.selectAstaff = selectAstaff;
        this.serviceOffered = serviceOffered;
        this.sort = sort;
        // Conversely, the parameter named enddate is stored as startdate, and bind supplies the
        // R.id.startdate view here.
        this.startdate = enddate;
        this.status = status;
        this.statuslin = statuslin;
        this.textView3 = textView3;
        this.textView4 = textView4;
        // Parameters textView5, textView6 and textView7 fill the fields textView6, textView7 and
        // textView8; bind passes the lookups for ids textView6, textView7 and textView8 in that
        // order.
        this.textView6 = textView5;
        this.textView7 = textView6;
        this.textView8 = textView7;
        this.titles = titles;
    }
    
    @NonNull
    public static ActivityAppointmentReportBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment, so the root's layout_ attributes are not
        // resolved against any container.
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static ActivityAppointmentReportBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // attachToRoot is always false here, and the optional attach happens through addView
        // below; a true b therefore requires a non-null viewGroup, otherwise addView throws a
        // NullPointerException.
        final View inflate = layoutInflater.inflate(R.layout.activity_appointment_report, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static ActivityAppointmentReportBinding bind(@NonNull final View view) {
        // The root must be a RelativeLayout, or this cast throws ClassCastException before any
        // child lookup runs.
        final RelativeLayout relativeLayout = (RelativeLayout)view;
        // n is updated to each id just before its lookup, so it always names the id being
        // searched. Lookups run createdby, enddate, export, imageButton, licreatedby, rel, report,
        // satu, save, select_astaff, service_offered, sort, startdate, status, statuslin,
        // textView3, textView4, textView6, textView7, titles. For example, if everything up to
        // sort is found but startdate is missing, n is R.id.startdate at the throw.
        int n = R.id.createdby;
        final View viewById;
        // Each result is kept as a plain View and cast to its widget type only in the constructor
        // call. A view of the wrong type under a found id therefore throws ClassCastException at
        // the return, not the missing-view exception.
        if ((viewById = ViewBindings.findChildViewById(view, R.id.createdby)) != null) {
            n = R.id.enddate;
            final View childView;
            if ((childView = ViewBindings.findChildViewById(view, R.id.enddate)) != null) {
                n = R.id.export;
                final View childView2;
                if ((childView2 = ViewBindings.findChildViewById(view, R.id.export)) != null) {
                    n = R.id.imageButton;
                    final View childView3;
                    if ((childView3 = ViewBindings.findChildViewById(view, R.id.imageButton)) != null) {
                        n = R.id.licreatedby;
                        final View childView4;
                        if ((childView4 = ViewBindings.findChildViewById(view, R.id.licreatedby)) != null) {
                            n = R.id.rel;
                            final View childView5;
                            if ((childView5 = ViewBindings.findChildViewById(view, R.id.rel)) != null) {
                                n = R.id.report;
                                final View childView6;
                                if ((childView6 = ViewBindings.findChildViewById(view, R.id.report)) != null) {
                                    n = R.id.satu;
                                    final View childView7;
                                    if ((childView7 = ViewBindings.findChildViewById(view, R.id.satu)) != null) {
                                        n = R.id.save;
                                        final View childView8;
                                        if ((childView8 = ViewBindings.findChildViewById(view, R.id.save)) != null) {
                                            n = R.id.select_astaff;
                                            final View childView9;
                                            if ((childView9 = ViewBindings.findChildViewById(view, R.id.select_astaff)) != null) {
                                                n = R.id.service_offered;
                                                final View childView10;
                                                if ((childView10 = ViewBindings.findChildViewById(view, R.id.service_offered)) != null) {
                                                    n = R.id.sort;
                                                    final View childView11;
                                                    if ((childView11 = ViewBindings.findChildViewById(view, R.id.sort)) != null) {
                                                        n = R.id.startdate;
                                                        final View childView12;
                                                        if ((childView12 = ViewBindings.findChildViewById(view, R.id.startdate)) != null) {
                                                            n = R.id.status;
                                                            final View childView13;
                                                            if ((childView13 = ViewBindings.findChildViewById(view, R.id.status)) != null) {
                                                                n = R.id.statuslin;
                                                                final View childView14;
                                                                if ((childView14 = ViewBindings.findChildViewById(view, R.id.statuslin)) != null) {
                                                                    n = R.id.textView3;
                                                                    final View childView15;
                                                                    if ((childView15 = ViewBindings.findChildViewById(view, R.id.textView3)) != null) {
                                                                        n = R.id.textView4;
                                                                        final View childView16;
                                                                        if ((childView16 = ViewBindings.findChildViewById(view, R.id.textView4)) != null) {
                                                                            n = R.id.textView6;
                                                                            final View childView17;
                                                                            if ((childView17 = ViewBindings.findChildViewById(view, R.id.textView6)) != null) {
                                                                                n = R.id.textView7;
                                                                                final View childView18;
                                                                                if ((childView18 = ViewBindings.findChildViewById(view, R.id.textView7)) != null) {
                                                                                    n = R.id.textView8;
                                                                                    final View childView19;
                                                                                    if ((childView19 = ViewBindings.findChildViewById(view, R.id.textView8)) != null) {
                                                                                        n = R.id.titles;
                                                                                        final View childView20;
                                                                                        if ((childView20 = ViewBindings.findChildViewById(view, R.id.titles)) != null) {
                                                                                            // childView, found under R.id.enddate, goes into the
                                                                                            // 4th slot and childView12, found under
                                                                                            // R.id.startdate, into the 15th; together with the
                                                                                            // swapped assignments in the constructor, each field
                                                                                            // ends up with the view of its own id. The root is
                                                                                            // passed twice, as rootView and as backcolor.
                                                                                            return new ActivityAppointmentReportBinding(relativeLayout, relativeLayout, (EditText)viewById, (EditText)childView, (Spinner)childView2, (ImageButton)childView3, (LinearLayout)childView4, (RelativeLayout)childView5, (EditText)childView6, (TextView)childView7, (TextView)childView8, (EditText)childView9, (EditText)childView10, (Spinner)childView11, (EditText)childView12, (EditText)childView13, (LinearLayout)childView14, (TextView)childView15, (TextView)childView16, (TextView)childView17, (TextView)childView18, (TextView)childView19, (TextView)childView20);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the twenty lookups returned null; because the nesting stops at the
        // first miss, later ids are never checked, and only the first missing one is reported, as
        // its full package:type/entry resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the root captured in bind, which is the view that was inflated or passed in.
        return this.rootView;
    }
}
