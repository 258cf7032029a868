// Stand-in for the com.imanoweb.calendarview library (month calendar view), written for this app.
package com.imanoweb.calendarview;

import java.util.Date;

/** Told by {@link CustomCalendarView} which day was tapped and which month is now shown. */
public interface CalendarListener {
    /** A day cell was tapped; date is that day at 00:00. */
    void onDateSelected(Date date);

    /** The prev/next button moved the view; date is the 1st of the month now shown, at 00:00. */
    void onMonthChanged(Date date);
}
