/*
 * Checks the calendar screen. Notes inserted straight into the repository database with chosen
 * modified times are grouped by day in the adapter's counts map. The month grid shows each day's
 * count in its cell. A long press on a cell opens the add-note dialog, and a tap switches to the
 * notes list with that day as a query. A second test checks the progress bar and the drawer lock
 * once loading is done.
 */
package org.eu.thedoc.valbenex.screens.calendar;

import static app.testing.AppStart.await;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Calendar;

import app.core.AppDatabaseProvider;
import calendardata.CalendarAdapter;
import calendardata.CalendarDay;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Builds a minimal Note for a file name and stores the modified time as a decimal string of
     * milliseconds.
     */
    private static Note note(String name, long modified) {
        Note note = new Note();
        note.uri = "file:///notes/" + name;
        note.origFilename = name;
        note.relativeFilename = name;
        note.title = name;
        note.modifiedDate = String.valueOf(modified);
        return note;
    }

    @Test
    public void daysWithNotesShowTheirCountsATapListsThemAndALongPressAddsOne() throws Exception {
        MainActivity main = startMain();
        Calendar day = Calendar.getInstance();
        // clear() drops the current time so that only the fields set next count. The time is
        // local, so the day grouping follows the default time zone.
        day.clear();
        day.set(2026, Calendar.MARCH, 5, 9, 0);
        long fifth = day.getTimeInMillis();
        Thread insert = new Thread(() -> {
            var notes = AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao();
            notes.insertNote(note("a.md", fifth));
            // b.md is one hour later on the same day, which makes that day's count 2. c.md is two
            // days later and counts 1 on its own day.
            notes.insertNote(note("b.md", fifth + 3600_000L));
            notes.insertNote(note("c.md", fifth + 2 * 86400_000L));
        });
        insert.start();
        insert.join();

        CalendarFragment calendar = openScreen(main, R.id.nav_menu_calendar, "calendar-fragment", CalendarFragment.class);
        await(() -> calendar.binding.calendarView.calendarAdapter != null);
        CalendarAdapter adapter = calendar.binding.calendarView.calendarAdapter;
        assertEquals(Integer.valueOf(2), adapter.counts.get(new CalendarDay(2026, Calendar.MARCH, 5)));
        assertEquals(Integer.valueOf(1), adapter.counts.get(new CalendarDay(2026, Calendar.MARCH, 7)));
        // All three notes fall in one month, and the adapter shows a single item for it.
        assertEquals(1, adapter.getItemCount());

        // the month's cells: the 5th shows its count; a long press offers a new note, a tap lists the day's notes
        CalendarAdapter.MonthHolder month = adapter.onCreateViewHolder(calendar.binding.calendarView, 0);
        // No RecyclerView lays the month out here, so the holder is created and bound by hand.
        adapter.onBindViewHolder(month, 0);
        TextView fifthCell = null;
        for (int i = 0; i < month.grid.getChildCount(); i++) {
            TextView cell = (TextView) month.grid.getChildAt(i);
            // A cell reads the day number, a newline, then the count in brackets. The "5\n" prefix
            // matches only the fifth, because 15 and 25 start with other digits.
            if (cell.getText().toString().startsWith("5\n")) fifthCell = cell;
        }
        assertEquals("5\n(2)", fifthCell.getText().toString());
        fifthCell.performLongClick();
        // Idling commits the dialog fragment so it can be found by tag.
        ShadowLooper.idleMainLooper();
        assertTrue(calendar.getChildFragmentManager().findFragmentByTag("add-note-dialog") instanceof AddNoteDialogFragment);

        fifthCell.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment
                && main.getSupportFragmentManager().findFragmentByTag("notes-list").isResumed());
        // The query is the day's date written as digits, followed by a wildcard.
        assertEquals("20260305*", main.noteSearchModel.getQuery());
    }

    /** Once the days are loaded the loading bar goes and the drawer stays open to a swipe. */
    @Test
    public void loadedDaysClearTheLoadingBarAndKeepTheDrawer() throws Exception {
        MainActivity main = startMain();
        // One note dated now, so the days load with something in them.
        Thread insert = new Thread(() -> AppDatabaseProvider.getDatabase(main, main.repoModel.getTitle()).noteDao()
                .insertNote(note("a.md", System.currentTimeMillis())));
        insert.start();
        insert.join();
        CalendarFragment calendar = openScreen(main, R.id.nav_menu_calendar, "calendar-fragment", CalendarFragment.class);
        await(() -> calendar.binding.calendarView.calendarAdapter != null);
        // Once the adapter is set, loading has ended and the shared progress bar must be gone.
        assertEquals(View.GONE, main.mainViews.progressBar.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.mainViews.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }
}
