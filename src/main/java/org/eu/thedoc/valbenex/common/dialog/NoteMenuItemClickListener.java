/*
 * Answers the note's popup menu: the move and copy items each open the repository list dialog,
 * tagged "action-note-move" or "action-note-copy" respectively, with null as the last argument.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;

public final class NoteMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final NoteBottomSheetDialogFragment fragment;

    public NoteMenuItemClickListener(NoteBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_note_share_repo_move) {
            DialogLauncher.showRepoListDialog(fragment.getChildFragmentManager(),
                    "action-note-move", null);
        } else if (menuItem.getItemId() == R.id.menu_note_share_repo_copy) {
            DialogLauncher.showRepoListDialog(fragment.getChildFragmentManager(),
                    "action-note-copy", null);
        }
        // Every item counts as handled, including ids that match neither branch.
        return true;
    }
}
