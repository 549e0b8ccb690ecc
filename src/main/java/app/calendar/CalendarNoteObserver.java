/*
 * Reacts to a new repository value for the calendar screen. It stores the value on the fragment,
 * then queues a DateLoadTask on the executor of the fragment's date index loader, passing the
 * repository title and the note DAO of the current database.
 */
package app.calendar;


import androidx.lifecycle.Observer;
import app.notes.DateIndexLoader;
import app.notes.DateLoadTask;

import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.calendar.CalendarFragment;

public final class CalendarNoteObserver implements Observer {
    public final CalendarFragment fragment;

    public CalendarNoteObserver(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The argument must be a RepositoryModel, or the cast throws.
        RepositoryModel notebookModel = (RepositoryModel) value;
        CalendarFragment calendarFragment = this.fragment;
        // Set first because the title below is read back from the fragment field, not from the
        // argument.
        calendarFragment.noteModel = notebookModel;
        DateIndexLoader dateIndexLoader = calendarFragment.store.tagIndex;
        NoteDao noteDao = calendarFragment.getComposition().getNoteRepository().getCurrentDatabase().noteDao();
        String title = calendarFragment.noteModel.getTitle();
        // The load runs on the loader's executor, so onChanged returns without waiting for it.
        dateIndexLoader.executor.execute(new DateLoadTask(dateIndexLoader, title, noteDao, false));
    }
}
