/*
 * Maps a popup menu choice to a custom task checkbox marker on the editor's current line, by
 * comparing the item title with four string resources.
 */
package app.callbacks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class TaskCheckMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final NoteEditFragment editor;

    public TaskCheckMenuListener(NoteEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        NoteEditFragment frag = this.editor;
        String title = item.getTitle().toString();
        // The markers are cancelled "-", important "!", more info "?" and scheduled ">". Returning
        // true marks the click as handled; an unmatched title returns false and changes nothing.
        if (title.equals(frag.getString(R.string.note_fragment_editor_button_task_check_custom_cancelled))) {
            frag.editor.setCheckboxCurrentLine("-");
            return true;
        } else if (title.equals(frag.getString(R.string.note_fragment_editor_button_task_check_custom_important))) {
            frag.editor.setCheckboxCurrentLine("!");
            return true;
        } else if (title.equals(frag.getString(R.string.note_fragment_editor_button_task_check_custom_more_info))) {
            frag.editor.setCheckboxCurrentLine("?");
            return true;
        } else if (title.equals(frag.getString(R.string.note_fragment_editor_button_task_check_custom_scheduled))) {
            frag.editor.setCheckboxCurrentLine(">");
            return true;
        }
        return false;
    }
}
