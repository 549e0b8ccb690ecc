package textedit;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Base of the note editor widget: selection helpers, edits applied as one batch, and the two
 * text watchers the editor screen attaches (highlighting and change tracking).
 */
public class BaseEditText extends AppCompatEditText {
    public TextWatcher primaryWatcher;
    public TextWatcher secondaryWatcher;
    /**
     * Whether the parent scroll view may scroll to keep the focused editor's caret in view.
     */
    public boolean autoScrollEnabled = true;

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the selection of the text as {start, end} with start not after end, or {-1, -1}
     */
    public static int[] getSelectionBounds(Editable text) {
        if (text == null) {
            return new int[]{-1, -1};
        }
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        return start <= end ? new int[]{start, end} : new int[]{end, start};
    }

    public String getSelectedText() {
        Editable text = getText();
        int[] range = getSelectionBounds(text);
        return text != null && range[0] >= 0 ? text.subSequence(range[0], range[1]).toString() : "";
    }

    public boolean acceptsText(CharSequence chars) {
        return true;
    }

    /**
     * Runs an edit of the editable as one batch, so the input method and the watchers see one
     * change.
     */
    public void applyEdit(Runnable edit) {
        beginBatchEdit();
        try {
            edit.run();
        } finally {
            endBatchEdit();
        }
    }

    public void setPrimaryWatcher(TextWatcher watcher) {
        if (primaryWatcher != null) {
            removeTextChangedListener(primaryWatcher);
        }
        primaryWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    public void setSecondaryWatcher(TextWatcher watcher) {
        if (secondaryWatcher != null) {
            removeTextChangedListener(secondaryWatcher);
        }
        secondaryWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
