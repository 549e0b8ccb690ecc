/*
 * Inflates the calendar fragment layout without attaching it to the parent, and keeps the host
 * callbacks and that layout's day picker as final fields.
 */
package app.calendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ui.HostCallbacks;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.calendar.CalendarPresenter;
import org.eu.thedoc.valbenex.widgets.calendar.DayPickerView;

public final class CalendarFragmentView extends CalendarPresenter {
    public final HostCallbacks presenter;
    public final DayPickerView calendarView;

    public CalendarFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, HostCallbacks hostCallbacks) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_calendar, viewGroup, false);
        this.presenter = hostCallbacks;
        // rootView must be inflated first, since the picker is looked up inside it; the cast needs
        // the calendarView id to be a DayPickerView.
        this.calendarView = (DayPickerView) this.rootView.findViewById(R.id.calendarView);
    }
}
