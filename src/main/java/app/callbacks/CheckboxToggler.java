package app.callbacks;

import timber.log.Timber;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.function.BiConsumer;

import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class CheckboxToggler implements BiConsumer {
    public final NoteEditFragment noteEditor;

    public CheckboxToggler(NoteEditFragment noteEditor) {
        this.noteEditor = noteEditor;
    }

    @Override
    public final void accept(Object t, Object u) {
        Object[] args = new Object[2];
        Integer index = (Integer) t;
        args[0] = index;
        int targetIndex = index;
        Boolean checked = (Boolean) u;
        args[1] = checked;
        boolean newChecked = checked;
        NoteEditFragment fragment = this.noteEditor;
        Timber.d("updateCheckbox .targetCheckboxIndex %s, .newCheckedState %s", args);
        AppCompatEditText editor = fragment.editor;
        if (editor != null && editor.getText() != null) {
            String[] lines = fragment.editor.getText().toString()
                    .split("\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029]", -1);
            // counts only task lines until the requested checkbox is reached
            int checkboxIndex = 0;
            for (int i = 0; i < lines.length; i++) {
                if (EditorTextUtils.hasTask(lines[i])) {
                    if (checkboxIndex == targetIndex) {
                        Timber.d("> .line %s", new Object[]{lines[i]});
                        int start = EditorTextUtils.getLineNumber(fragment.editor.getText(), i);
                        int end = EditorTextUtils.lineEnd(start, fragment.editor.getText());
                        int bracket = lines[i].indexOf("[");
                        String toggled = lines[i].substring(0, bracket + 1)
                                + (newChecked ? 'x' : ' ')
                                + lines[i].substring(bracket + 2);
                        Timber.d("> .toggled-line %s", new Object[]{toggled});
                        fragment.editor.getText().replace(start, end, toggled);
                        return;
                    }
                    checkboxIndex++;
                }
            }
        }
    }
}
