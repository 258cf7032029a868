// Stand-in for the com.imanoweb.calendarview library (month calendar view), written for this app.
package com.imanoweb.calendarview;

/** Styles one day cell; called for every day of the month each time the calendar is laid out. */
public interface DayDecorator {
    void decorate(DayView dayView);
}
