package app.drafts.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileTimestampModel;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

/**
 * The draft card's popup menu: copy the draft to the clipboard or delete it, handed to the
 * adapter's listener as "copy-to-clipboard" or "delete".
 */
public final class DraftMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DraftNotesAdapter adapter;
    public final FileTimestampModel note;

    public DraftMenuListener(DraftNotesAdapter adapter, FileTimestampModel note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_draft_copy) {
            ((DraftNotesAdapter.OnNoteActionListener) adapter.extra).onNoteAction(note, "copy-to-clipboard");
        } else if (id == R.id.menu_draft_delete) {
            ((DraftNotesAdapter.OnNoteActionListener) adapter.extra).onNoteAction(note, "delete");
        } else {
            return false;
        }
        return true;
    }
}
