// Stand-in for the com.imanoweb.calendarview library (month calendar view), written for this app.
package com.imanoweb.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** One day cell of {@link CustomCalendarView}: shows the day number and knows its date. */
public class DayView extends TextView {
    private Date date;

    public DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Shows the day of month of date (taken at 00:00) in this cell. */
    void bind(Date date) {
        this.date = date;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    /** The day this cell stands for, at 00:00 local time. */
    public Date getDate() {
        return date;
    }
}
