/*
 * Long-click handler that passes the note string fixed at construction to the fragment's
 * dispatchAction, then consumes the event so no ordinary click follows.
 */
package app.notes.breadcrumbs;

import android.view.View;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class NoteLongClickListener implements View.OnLongClickListener {

    public final NoteListFragment fragment;
    public final String note;

    public NoteLongClickListener(NoteListFragment fragment, String note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public final boolean onLongClick(View v) {
        fragment.dispatchAction(note);
        return true;
    }
}
