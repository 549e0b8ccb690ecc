/*
 * Sends the share, rename and delete items of the note info popup menu to the fragment's listener,
 * each time with the note bound at construction.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.MenuItem;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteInfoMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final NoteInfoDialogFragment fragment;
    public final Note note;

    public NoteInfoMenuListener(NoteInfoDialogFragment noteInfoDialogFragment, Note note) {
        this.fragment = noteInfoDialogFragment;
        this.note = note;
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        NoteInfoDialogFragment noteInfoDialogFragment = this.fragment;
        Note note = this.note;
        // Share and delete leave the dialog open, and the listener decides what happens next.
        if (itemId == R.id.menu_note_info_share) {
            noteInfoDialogFragment.listener.onShare(note);
        } else if (itemId == R.id.menu_note_info_rename) {
            // Only rename dismisses the fragment before notifying the listener; keep that order.
            noteInfoDialogFragment.dismiss();
            noteInfoDialogFragment.listener.onRename(note);
        } else if (itemId == R.id.menu_note_info_delete) {
            noteInfoDialogFragment.listener.onDelete(note);
        }
        // Every click is reported as handled, even for item ids that match none of the three
        // branches.
        return true;
    }
}
