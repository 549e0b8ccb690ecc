/*
 * Handles the repository sheet's popup menu. Only the import-style-note item is handled, and it
 * starts a content pick limited to the HTML archive MIME type. Any other item returns false for
 * default handling.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.MenuItem;



import org.eu.thedoc.valbenex.R;
import app.markdown.editor.ArchiveFormat;

/**
 * source must be a RepoBottomSheetDialogFragment for menu clicks; the wrong class fails the cast.
 */
public final class RepoMenuItemHandler implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final Object source;

    public RepoMenuItemHandler(Object source) {
        this.source = source;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.source;
        if (menuItem.getItemId() != R.id.menu_import_style_note) {
            return false;
        }
        repoBottomSheetDialogFragment.intentResultHandler.pickContent(136, false, ArchiveFormat.HTML.mime);
        return true;
    }
}
