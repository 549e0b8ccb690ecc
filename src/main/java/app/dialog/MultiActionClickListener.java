/*
 * Click listener whose mode picks the target type. Mode 0 toggles a log message between one line
 * and several. Mode 1 reports a keyboard shortcut change and closes its dialog. Any other value
 * opens the note sort dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import org.eu.thedoc.valbenex.common.dialog.KeyboardShortcutDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;

import app.sortnotes.NoteSortKey;
import app.sortnotes.SortOptions;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TextView textView = ((LogAdapter.LogViewHolder) target).messageView;
                // A message limited to one line becomes multi-line, and any other state goes back
                // to a single line.
                textView.setSingleLine(textView.getMaxLines() != 1);
                break;
            case 1:
                KeyboardShortcutDialogFragment dialog = (KeyboardShortcutDialogFragment) target;
                // The listener is told the dialog's key before the dialog is dismissed.
                dialog.listener.onShortcutChanged(dialog.key);
                dialog.dismiss();
                break;
            default:
                NoteModelsListDialogFragment dlg = (NoteModelsListDialogFragment) target;
                var launcher = dlg.getComposition().fragmentComponents.getDialog();

                // With no stored sort key the dialog opens on the last-modified key. The key
                // string must parse as an integer, or parseInt throws NumberFormatException.
                String k = NoteSortKey.LAST_MODIFIED.id;
                if (dlg.sortKey != null) {
                    k = dlg.sortKey;
                }
                var options = new SortOptions(Integer.parseInt(k), dlg.sortAscending, dlg.folderFirst, dlg.showBookmarkedTop);
                // The sort dialog is shown in the child fragment manager of this dialog.
                launcher.showSortDialog(dlg.getChildFragmentManager(), options);
        }
    }
}
