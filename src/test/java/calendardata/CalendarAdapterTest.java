/*
 * Checks CalendarAdapter under Robolectric. Note timestamps are folded into a per-day count map,
 * and a DateRange from the first to the last noted day sets how many month pages exist. Binding
 * January then shows the counts in the day cells. Taps and long presses on cells reach the
 * listener registered on CalendarFragmentView, which records them as strings that are compared in
 * order at the end.
 */
package calendardata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.CalendarFragmentView;
import org.eu.thedoc.valbenex.screens.calendar.CalendarPresenter;
import org.eu.thedoc.valbenex.screens.calendar.DateRange;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The calendar's months between the first and last day with notes, each day's note count, and the
 * tap / long press on a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarAdapterTest {

    /**
     * Builds epoch milliseconds in the default time zone. clear() zeroes every other field first,
     * so equal arguments always give equal values. Months are zero-based, so 0 is January and 2 is
     * March.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysWithNotesShowTheirCountsAndReportTaps() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        CalendarFragmentView view = new CalendarFragmentView(LayoutInflater.from(app), new FrameLayout(app), null);
        List<String> events = new ArrayList<>();
        view.addListener(new CalendarPresenter.Listener() {
            @Override
            public void onDateSelected(CalendarDay date) {
                events.add("tap " + date);
            }

            @Override
            public void onDateLongSelected(CalendarDay date) {
                events.add("long " + date);
            }
        });
        // Two notes on 5 January at different hours count for one day; the range ends in March.
        Map<CalendarDay, Integer> counts = new HashMap<>();
        for (long time : new long[]{at(2026, 0, 5, 9), at(2026, 0, 5, 23), at(2026, 2, 2, 12)}) {
            CalendarDay day = new CalendarDay(time);
            // Counts are kept per CalendarDay, so the 9:00 and 23:00 times on 5 January fall on
            // one key and end at 2, while 2 March gets 1.
            counts.put(day, counts.containsKey(day) ? counts.get(day) + 1 : 1);
        }
        DateRange range = new DateRange(view, new CalendarDay(at(2026, 0, 5, 9)), new CalendarDay(at(2026, 2, 2, 12)));
        CalendarAdapter adapter = new CalendarAdapter(app, counts, range);
        // January, February and March lie between the range's ends, which gives three pages.
        assertEquals(3, adapter.getItemCount());

        CalendarAdapter.MonthHolder january = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(january, 0);
        TextView fifth = null;
        TextView sixth = null;
        for (int i = 0; i < january.grid.getChildCount(); i++) {
            TextView cell = (TextView) january.grid.getChildAt(i);
            String text = cell.getText().toString();
            if (text.startsWith("5")) fifth = cell;
            if (text.equals("6")) sixth = cell;
        }
        assertEquals("5\n(2)", fifth.getText().toString());
        fifth.performClick();
        sixth.performClick();
        sixth.performLongClick();
        // The tap on the 6th, a day without notes, records nothing, while its long press does.
        // Dates print as year-month-day.
        assertEquals(List.of("tap 2026-01-05", "long 2026-01-06"), events);
    }
}
