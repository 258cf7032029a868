// Stand-in for the com.imanoweb.calendarview library (month calendar view), written for this app.
package com.imanoweb.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar built from plain views: a header with the month name between prev and next
 * buttons, a row of weekday names, and six rows of seven cells. The days of the shown month are
 * {@link DayView}s (the cells before the 1st and after the last day stay blank); each is passed
 * through the decorators whenever the month is laid out. Tapping a day and moving to another
 * month are reported to the {@link CalendarListener}.
 */
public class CustomCalendarView extends LinearLayout {
    private static final int WEEKS = 6;

    private final Locale locale = Locale.getDefault();
    private final TextView monthTitle;
    private final LinearLayout weekdayRow;
    private final LinearLayout grid;
    private final Calendar shownMonth = Calendar.getInstance(locale);
    private List<DayDecorator> decorators = new ArrayList<>();
    private CalendarListener calendarListener;
    private Date selectedDate;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        // In this stub, attrs only reaches LinearLayout, so no XML styling takes effect. The
        // library's CustomCalendarView reads its calendar colours and fonts from these attributes.
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        monthTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(prev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekdayRow = new LinearLayout(context);
        weekdayRow.setOrientation(HORIZONTAL);
        addView(weekdayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        layoutMonth();
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** Shows the month of the given calendar, with the current decorators applied. */
    public void refreshCalendar(Calendar calendar) {
        shownMonth.setTime(calendar.getTime());
        layoutMonth();
    }

    private void moveMonth(int by) {
        shownMonth.add(Calendar.MONTH, by);
        layoutMonth();
        if (calendarListener != null) {
            calendarListener.onMonthChanged(startOfDay(shownMonth.getTime()));
        }
    }

    private void layoutMonth() {
        Context context = getContext();
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", locale).format(shownMonth.getTime()));

        int firstDayOfWeek = shownMonth.getFirstDayOfWeek();
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        weekdayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
            weekdayRow.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        Calendar day = Calendar.getInstance(locale);
        day.setTime(startOfDay(shownMonth.getTime()));
        int leading = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        grid.removeAllViews();
        int dayOfMonth = 1;
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                int cell = week * 7 + col;
                View view;
                if (cell < leading || dayOfMonth > daysInMonth) {
                    view = new View(context);
                } else {
                    DayView dayView = new DayView(context);
                    Date date = day.getTime();
                    dayView.bind(date);
                    if (date.equals(selectedDate)) {
                        dayView.setTypeface(Typeface.DEFAULT_BOLD);
                        dayView.setTextColor(Color.RED);
                    }
                    dayView.setOnClickListener(v -> onDayTapped(dayView));
                    if (decorators != null) {
                        for (DayDecorator decorator : decorators) {
                            decorator.decorate(dayView);
                        }
                    }
                    view = dayView;
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    dayOfMonth++;
                }
                row.addView(view, new LayoutParams(0, cellHeight, 1f));
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onDayTapped(DayView dayView) {
        selectedDate = dayView.getDate();
        layoutMonth();
        if (calendarListener != null) {
            calendarListener.onDateSelected(selectedDate);
        }
    }

    private Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
