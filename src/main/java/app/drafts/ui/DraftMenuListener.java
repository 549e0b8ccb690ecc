/*
 * Turns the chosen popup item into a named action on the adapter's extra, which must be an
 * OnNoteActionListener or the cast fails.
 */
package app.drafts.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

/**
 * The popup menu of one draft card: copy its text or delete it.
 */
public final class DraftMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DraftNotesAdapter adapter;
    public final NoteDraftModel draft;

    public DraftMenuListener(DraftNotesAdapter adapter, NoteDraftModel draft) {
        this.adapter = adapter;
        this.draft = draft;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The cast happens before the id check, so it runs even for items this listener does not
        // handle.
        DraftNotesAdapter.OnNoteActionListener listener = (DraftNotesAdapter.OnNoteActionListener) adapter.extra;
        if (item.getItemId() == R.id.menu_popup_draft_note_copy) {
            listener.onNoteAction(draft, "copy-to-clipboard");
            return true;
        } else if (item.getItemId() == R.id.menu_popup_draft_note_delete) {
            listener.onNoteAction(draft, "delete");
            return true;
        }
        // False for other ids leaves the click to any other handler.
        return false;
    }
}
