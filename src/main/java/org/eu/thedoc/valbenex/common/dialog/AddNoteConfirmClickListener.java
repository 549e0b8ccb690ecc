/*
 * Validates and submits the add-note dialog when its confirm button is clicked. The title must not
 * be blank. A repository prefix may be put in front of it, and template placeholders are filled
 * from the dialog's input fields. The result then goes to the fragment's listener before the
 * dialog is dismissed.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.eu.thedoc.valbenex.R;
import storage.FileItem;
import app.markdown.editor.EditorTextUtils;

public final class AddNoteConfirmClickListener implements View.OnClickListener {
    public final AddNoteDialogFragment fragment;
    public final boolean usePrefix;
    public final boolean useTemplate;

    public AddNoteConfirmClickListener(AddNoteDialogFragment addNoteDialogFragment, boolean usePrefix, boolean useTemplate) {
        this.fragment = addNoteDialogFragment;
        this.usePrefix = usePrefix;
        this.useTemplate = useTemplate;
    }

    @Override
    public final void onClick(View view) {
        AddNoteDialogFragment addNoteDialogFragment = this.fragment;
        String noteTitle = addNoteDialogFragment.titleEditText.getText().toString();
        // A blank or whitespace-only title sets an error on the field and leaves the dialog open.
        if (noteTitle.trim().isEmpty()) {
            addNoteDialogFragment.titleEditText.setError(addNoteDialogFragment.getString(R.string.dialog_add_note_title_error_name));
            return;
        }
        // The prefix is added only when both flags are false and the prefix is not blank; e.g.
        // prefix "Work-" and title "Plan" give "Work-Plan".
        if (!(this.usePrefix || this.useTemplate || EditorTextUtils.isBlank(addNoteDialogFragment.notePrefix))) {
            noteTitle = addNoteDialogFragment.notePrefix + noteTitle;
        }
        // Filling runs only when the template container has child views, and the filled text is
        // written back into currentFile, so that template item itself is changed.
        if (addNoteDialogFragment.templateContainer.getChildCount() != 0) {
            FileItem template = addNoteDialogFragment.currentFile;
            ViewGroup viewGroup = addNoteDialogFragment.templateContainer;
            String content = template.getContent();
            // each field's hint is the placeholder it fills in the template content
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof EditText) {
                    EditText editText = (EditText) childAt;
                    String placeholder = editText.getHint().toString();
                    String value = editText.getText().toString();
                    // An empty hint or empty input skips that field, leaving its placeholder as it
                    // was; replace substitutes every occurrence of the placeholder.
                    if (!placeholder.isEmpty() && !value.isEmpty()) {
                        content = content.replace(placeholder, value);
                    }
                }
            }
            template.setContent(content);
        }
        // The template is passed only when usePrefix is false and the template checkbox is
        // checked; otherwise null is sent.
        addNoteDialogFragment.listener.onCreateNote(addNoteDialogFragment.repoLiveData.getValue(), addNoteDialogFragment.subFolder, noteTitle, (this.usePrefix || !addNoteDialogFragment.templateCheckBox.isChecked()) ? null : addNoteDialogFragment.currentFile, addNoteDialogFragment.noteType, addNoteDialogFragment.requestCode);
        addNoteDialogFragment.dismiss();
    }
}
