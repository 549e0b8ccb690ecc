/*
 * Hides the fragment's FAB while the note list scrolls noticeably and shows it again once
 * scrolling stops, both through the static updateFabVisibility.
 */
package app.notes.breadcrumbs;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;

public final class NotesScrollListener extends RecyclerView.OnScrollListener {
    public final NoteListFragment fragment;

    public NotesScrollListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the FAB comes back only when scrolling has fully
        // stopped.
        if (state == 0) {
            NoteListFragment.updateFabVisibility(fragment, true);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls of 10 pixels or less in either direction are ignored. For example, dy = -12
        // hides the FAB, while dy = 8 does nothing.
        if (Math.abs(dy) > 10) {
            NoteListFragment.updateFabVisibility(fragment, false);
        }
    }
}
