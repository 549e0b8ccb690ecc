package app.callbacks;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;

import app.text.undo.UndoManager;
import app.notes.HtmlConverterPresenter;

import java.util.LinkedList;

/**
 * Kind 0 redoes one edit. Kind 1 reports a missing connection to the convert listener.
 */
public final class MultiTaskRunnable implements Runnable {

    public final Object manager;
    public final int kind;

    public MultiTaskRunnable(Object manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                UndoManager undoManager = (UndoManager) manager;
                UndoManager.UndoStack history = undoManager.history;
                int index = history.position;
                LinkedList<UndoManager.EditChange> changes = history.stackItems;
                UndoManager.EditChange change;
                // step forward in the history
                if (index >= changes.size()) {
                    change = null;
                } else {
                    // The change at the current index is read, then the index advances. For
                    // example, index 2 replays changes[2] and leaves the index at 3. At index ==
                    // size, nothing is redone.
                    change = changes.get(history.position);
                    history.position++;
                }
                if (change != null) {
                    CharSequence replaceText = change.inserted;
                    Editable editable = undoManager.textView.getEditableText();
                    int start = change.position;
                    // The removed text is replaced by the inserted text, the reverse of undo.
                    int end = start + (change.removed != null ? change.removed.length() : 0);

                    undoManager.suppressChanges = true;
                    editable.replace(start, end, replaceText);
                    undoManager.suppressChanges = false;
                    // clear any highlights
                    UnderlineSpan[] spans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                    for (UnderlineSpan span : spans) {
                        editable.removeSpan(span);
                    }
                    Selection.setSelection(editable, replaceText != null ? start + replaceText.length() : start);
                }
                break;
            }
            case 1:
                ((HtmlConverterPresenter.ConvertListener) manager).onMessage("No internet connection");
                break;
        }
    }
}
