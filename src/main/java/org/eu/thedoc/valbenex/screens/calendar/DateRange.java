/*
 * Immutable holder pairing the calendar view with the first and last days of the sorted note
 * timestamps; CalendarFragment builds one per load for the calendar adapter.
 */
package org.eu.thedoc.valbenex.screens.calendar;

import calendardata.CalendarDay;

import app.calendar.CalendarFragmentView;

public final class DateRange {
    public final CalendarFragmentView binding;
    public final CalendarDay minDate;
    public final CalendarDay maxDate;

    public DateRange(CalendarFragmentView binding, CalendarDay minDate, CalendarDay maxDate) {
        this.binding = binding;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }
}
