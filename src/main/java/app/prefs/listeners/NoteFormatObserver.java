/*
 * Shows each newly observed string as the quick note preference's summary.
 */
package app.prefs.listeners;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.screens.settings.defaultnotes.PrefsNoteFormats;

public final class NoteFormatObserver implements Observer {
    public final PrefsNoteFormats prefs;

    public NoteFormatObserver(PrefsNoteFormats prefsNoteFormats) {
        this.prefs = prefsNoteFormats;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        // The summary provider is replaced on every change, so it always returns the latest value.
        this.prefs.quickNotePref.setSummaryProvider(preference -> str);
    }
}
