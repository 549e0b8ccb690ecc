/*
 * A RecyclerView set up as a full-size vertical list with no scrollbar and no fading edge, holding
 * a CalendarAdapter reference. This setup is skipped in the layout editor preview, where
 * isInEditMode is true.
 */
package org.eu.thedoc.valbenex.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendardata.CalendarAdapter;

public class DayPickerView extends RecyclerView {
    public CalendarAdapter calendarAdapter;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (!isInEditMode()) {
            setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
            setVerticalScrollBarEnabled(false);
            setFadingEdgeLength(0);
        }
    }
}
