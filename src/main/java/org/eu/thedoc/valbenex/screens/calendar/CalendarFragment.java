/*
 * Shows a calendar of the days that have notes and turns presses on those days into note actions.
 * onCreateView builds the view and observes the repository view model; between onStart and onStop
 * the fragment is registered with the view and the tag index, and onDatesLoaded fills the calendar
 * with a per-day note count. A tap runs a date search and opens the notes list, a long press opens
 * the add-note dialog with the formatted date, and onCreateNote saves the note the dialog returns.
 */
package org.eu.thedoc.valbenex.screens.calendar;

import timber.log.Timber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import calendardata.CalendarAdapter;
import calendardata.CalendarDay;

import app.calendar.CalendarFragmentView;
import app.calendar.CalendarNoteObserver;
import app.calendar.LongComparator;

import ui.HostCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.notes.NoteListSettings;

import fragments.FragmentNavigator;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.widgets.calendar.DayPickerView;

import app.notes.AppServices;
import app.notes.DateIndexLoader;

import storage.FileItem;

import app.sync.RepositoryViewModel;

public class CalendarFragment extends CompositionFragment implements CalendarPresenter.Listener, DateIndexLoader.DateIndexListener, AddNoteDialogFragment.AddNoteListener {

    public CalendarFragmentView binding;
    /**
     * Only read here: it is passed to the prefix lookup and to the add-note dialog.
     */
    public RepositoryModel noteModel;
    public AppServices store;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new CalendarFragmentView(getComposition().getLayoutInflater(), container, getComposition().getHostActivity());

        String title = getString(R.string.action_nav_calendar);
        binding.presenter.setTitle(title);
        binding.presenter.setDrawerEnabled(true);

        // Kept for listener registration in onStart and onStop and for saving in onCreateNote, so
        // onCreateView must run before those.
        store = getComposition().getNoteStorage().appServices;
        RepositoryViewModel repositoryViewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        repositoryViewModel.liveData.observe(getViewLifecycleOwner(), new CalendarNoteObserver(this));

        return binding.rootView;
    }

    @Override
    public final void onDateLongSelected(CalendarDay date) {
        // Stays empty when the prefix is empty or only whitespace, or when formatting fails, and
        // the dialog then gets an empty string.
        String dateFormatted = "";
        try {
            RepositoryModel noteModel = this.noteModel;
            String prefix = RepositoryModel.getNotePrefix(getComposition().app.getSettingsPreferences(), noteModel);
            // Only format the date when the prefix pattern is not blank
            int length = prefix.length();
            int codePoint;
            // Walks by code point so surrogate pairs count as one character; for the pattern
            // "yyyyMMdd" the shown text is the eight-digit form of the long-pressed day.
            for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                codePoint = prefix.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    Date day = date.toDate();
                    dateFormatted = new SimpleDateFormat(prefix, Locale.getDefault()).format(day);
                    showInformation(dateFormatted);
                    break;
                }
            }
        } catch (Exception e) {
            // An invalid pattern or a failed lookup is reported as a message, and the dialog below
            // still opens.
            onMessage(e.toString());
        }
        DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
        // The dialog goes into the child fragment manager with the repository, an empty string,
        // the formatted date, fixed flags and the type "NOTE".
        dialogLauncher.showAddNoteDialog(getChildFragmentManager(), new AddNoteDialogFragment.NoteArgs(noteModel, "", dateFormatted, false, true, true, "NOTE"));
    }

    @Override
    public final void onDateSelected(CalendarDay selectedDate) {
        // A tapped day becomes a prefix search: its yyyyMMdd form followed by "*", i.e. eight
        // digits then a star.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = selectedDate.toDate();
        String dateString = simpleDateFormat.format(date);
        String dateQuery = dateString + "*";
        HostCallbacks hostCallbacks = binding.presenter;
        // The query always holds at least the "*", so the search view is expanded and the query
        // submitted each time.
        if (!dateQuery.isEmpty()) {
            hostCallbacks.getSearchView().setIconified(false);
            hostCallbacks.getSearchView().setQuery(dateQuery, true);
            Timber.d("submit query: %s", dateQuery);
        }
        NoteListSettings listSettings = ((MainActivity) requireActivity()).noteSearchModel;
        // The query is set before opening the list so the notes list starts with the date query.
        listSettings.setQuery(dateQuery);
        // The drawer controller's holder is cast to FragmentNavigator to swap in the notes list
        // under the tag "notes-list".
        FragmentNavigator navigator = (FragmentNavigator) getComposition().getDrawerController().holder;
        navigator.openFragment(new NotesListFragment(), "notes-list");
    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onDatesLoaded(List<Long> timestamps) {
        // Clears the loading state set in onStart whether or not any dates came back.
        binding.presenter.setLoadingState(false, false);
        if (timestamps.isEmpty()) {
            showInformation("No notes");
            return;
        }
        // After sorting with LongComparator, the first and last entries give minModel and
        // maxModel, the bounds of the calendar range.
        timestamps.sort(new LongComparator());
        CalendarDay minModel = new CalendarDay(timestamps.get(0));
        CalendarDay maxModel = new CalendarDay(timestamps.get(timestamps.size() - 1));
        HashMap<CalendarDay, Integer> map = new HashMap<>();
        // Counts notes per day: timestamps whose CalendarDay values are equal map keys share one
        // entry, so three notes on one day give it a count of 3.
        for (Long timestamp : timestamps) {
            CalendarDay calendarDay = new CalendarDay(timestamp);
            int count;
            if (map.containsKey(calendarDay)) {
                Integer integer = map.get(calendarDay);
                count = integer != null ? integer : 0;
                map.put(calendarDay, ++count );
            } else {
                map.put(calendarDay, 1);
            }
        }
        CalendarFragmentView view = this.binding;
        Timber.i("minModel:%s, maxModel:%s, listSize: %s", minModel.toString(), maxModel.toString(), map.size());
        DateRange dateRange = new DateRange(view, minModel, maxModel);
        DayPickerView calendarView = view.calendarView;
        (calendarView.calendarAdapter = new CalendarAdapter(calendarView.getContext(), map, dateRange)).notifyDataSetChanged();
        calendarView.setAdapter(calendarView.calendarAdapter);
        RecyclerView recyclerView = this.binding.calendarView;
        // Scrolls to the last item; the calendar view is itself a RecyclerView.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public final void onCreateNote(RepositoryModel parent, String name, String fileName, FileItem file, String type, int operation) {
        Timber.i("onAddNoteDialogFragmentSuccess .fileName %s  .type %s", fileName, type);
        // Only operation 1 saves the note; any other operation value is ignored here.
        if (operation == 1) {
            store.noteSaver.addNoteAsync(parent, name, fileName, "", "", file, true, true, false, type);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop so callbacks stop once paused.
        binding.addListener(this);
        store.tagIndex.addListener(this);
        HostCallbacks hostCallbacks = binding.presenter;
        // The loading indicator stays on until onDatesLoaded turns it off.
        hostCallbacks.setLoadingState(true, true);
        hostCallbacks.setBackVisible(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Turns off the drawer that onCreateView enabled.
        binding.presenter.setDrawerEnabled(false);
        binding.removeListener(this);
        store.tagIndex.removeListener(this);
    }


    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        // Every message shown through this fragment also disables the drawer.
        binding.presenter.setDrawerEnabled(false);
    }
}
