/*
 * Screen target for the calendar whose listeners receive a CalendarDay on selection and on long
 * selection.
 */
package org.eu.thedoc.valbenex.screens.calendar;

import calendardata.CalendarDay;

import app.ui.base.BibTexScreenTarget;

public abstract class CalendarPresenter extends BibTexScreenTarget<CalendarPresenter.Listener> {

    public interface Listener {
        void onDateSelected(CalendarDay date);

        void onDateLongSelected(CalendarDay date);
    }
}
