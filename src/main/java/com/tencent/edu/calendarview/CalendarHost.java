package com.tencent.edu.calendarview;

/**
 * What the month and week views need from their CalendarView.
 */
interface CalendarHost {
    Calendar getSelected();

    /** The scheme set for the day, or null. */
    Calendar getScheme(Calendar day);

    void onDayClicked(Calendar day);

    /** Height of one cell row in px. */
    int getItemHeight();
}
