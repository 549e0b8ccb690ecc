package app.callbacks;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;

import app.text.undo.UndoManager;
import org.eu.thedoc.valbenex.utils.tasks.snippets.ExportSnippetsManager;

import java.util.Collections;

/**
 * Kind 0 undoes one edit from the UndoManager history. Any other kind tells each export listener
 * that export has started.
 */
public final class UndoRedoRunnable implements Runnable {

    public final Object manager;
    public final int kind;

    public UndoRedoRunnable(Object manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                UndoManager undoManager = (UndoManager) manager;
                UndoManager.UndoStack history = undoManager.history;
                // An index of 1 or less gives no change. Otherwise the index drops by one and the
                // change at the new index is reverted, e.g. index 3 reverts changes[2].
                int index = history.position;
                UndoManager.EditChange change;
                // step back in the history
                if (index <= 1) {
                    change = null;
                } else {
                    history.position = index - 1;
                    change = history.stackItems.get(history.position);
                }
                if (change != null) {
                    CharSequence replaceText = change.removed;
                    Editable editable = undoManager.textView.getEditableText();
                    int start = change.position;
                    // The inserted text is replaced by the removed text. For example, position 4
                    // with inserted "abc" replaces range 4..7.
                    int end = start + (change.inserted != null ? change.inserted.length() : 0);

                    // suppressChanges is raised while the history replay rewrites the text.
                    undoManager.suppressChanges = true;
                    try {
                        editable.replace(start, end, replaceText);
                    } catch (Exception e) {
                        undoManager.suppressChanges = false;
                        return;
                    }
                    undoManager.suppressChanges = false;

                    // clear any highlights
                    UnderlineSpan[] spans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                    for (UnderlineSpan span : spans) {
                        editable.removeSpan(span);
                    }
                    // The caret moves to the end of the restored text, or to start when nothing
                    // was removed.
                    Selection.setSelection(editable, replaceText != null ? start + replaceText.length() : start);
                }
                break;
            }
            default:
                for (Object item : Collections.unmodifiableSet(((ExportSnippetsManager) manager).listeners)) {
                    ((ExportSnippetsManager.ExportListener) item).onExportStarted();
                }
        }
    }
}
