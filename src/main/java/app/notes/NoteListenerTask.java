/*
 * Runnable that fans one value out to a registry's listeners, chosen by kind when run: either a
 * changed Note to NoteEventSource listeners or an error text to NoteFolderPresenter listeners.
 */
package app.notes;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Kind 0 sends a Note to NoteEventSource listeners. Every other kind treats target as a
 * NoteFolderPresenter and payload as its error String, so callers must pair them or the casts
 * fail.
 */
public final class NoteListenerTask implements Runnable {
    public final int kind;
    public final ListenerRegistry target;
    public final Object payload;

    /**
     * Arguments come as target, payload, kind; AppendNoteTask passes its NoteEventSource, the
     * written note and 0 to announce a saved note.
     */
    public NoteListenerTask(ListenerRegistry target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                NoteEventSource noteEventSource = (NoteEventSource) target;
                Note note = (Note) payload;
                // Every listener gets the same Note object, so a change one listener makes to it
                // is seen by the listeners after it.
                for (Iterator iterator = Collections.unmodifiableSet(noteEventSource.listeners).iterator(); iterator.hasNext();) {
                    NoteEventSource.NoteListener noteListener = (NoteEventSource.NoteListener) iterator.next();
                    noteListener.onNoteChanged(note);
                }
                return;
            }
            // Any kind other than 0, including negative values, lands here.
            default: {
                NoteFolderPresenter noteFolderPresenter = (NoteFolderPresenter) target;
                String error = (String) payload;
                for (Iterator iterator = Collections.unmodifiableSet(noteFolderPresenter.listeners).iterator(); iterator.hasNext();) {
                    NoteFolderPresenter.NoteFolderListener noteFolderListener = (NoteFolderPresenter.NoteFolderListener) iterator.next();
                    noteFolderListener.onError(error);
                }
                return;
            }
        }
    }
}
