/*
 * Fills the add-note dialog's header and title field each time the observed repository value
 * changes. It shows the repository label with the sub-folder and stores the repository's note
 * prefix on the fragment. It then picks the starting title from saved state or the fragment
 * arguments and places the cursor.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.os.Bundle;
import android.widget.EditText;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import app.markdown.editor.EditorTextUtils;

public final class AddNoteLoadObserver implements androidx.lifecycle.Observer {
    public final Bundle arguments;
    public final boolean autoFill;
    public final AddNoteDialogFragment fragment;
    public final boolean restoring;

    public AddNoteLoadObserver(AddNoteDialogFragment addNoteDialogFragment, Bundle bundle, boolean restoring, boolean autoFill) {
        this.fragment = addNoteDialogFragment;
        this.arguments = bundle;
        this.restoring = restoring;
        this.autoFill = autoFill;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String noteTitle;
        RepositoryModel notebookModel = (RepositoryModel) obj;
        AddNoteDialogFragment addNoteDialogFragment = this.fragment;
        Timber.i(".repo-title %s", notebookModel.getTitle());
        // The sub-folder string is joined straight onto the label; no separator is added here.
        String label = notebookModel.getLabel() + addNoteDialogFragment.subFolder;
        addNoteDialogFragment.dropdownButton.setText(label);
        addNoteDialogFragment.notePrefix = RepositoryModel.parseNotePrefix(notebookModel, addNoteDialogFragment.getComposition().app.getSettingsPreferences(), "");
        Bundle bundle = this.arguments;
        // A non-null saved bundle takes priority over the fragment arguments for the title, and a
        // missing title becomes an empty string.
        if (bundle == null) {
            noteTitle = addNoteDialogFragment.requireArguments().getString("args-note-title");
        } else {
            noteTitle = bundle.getString("args-note-title");
        }
        if (noteTitle == null) {
            noteTitle = "";
        }
        boolean usePrefix = addNoteDialogFragment.requireArguments().getBoolean("args-use-prefix");
        boolean isEmpty = noteTitle.isEmpty();
        boolean restoring = this.restoring;
        boolean autoFill = this.autoFill;
        // With no title, no restoring, auto-fill on and a non-blank prefix, the field holds only
        // the prefix with the cursor at its end, and the method returns early.
        if (isEmpty && !restoring && autoFill && !EditorTextUtils.isBlank(addNoteDialogFragment.notePrefix)) {
            addNoteDialogFragment.titleEditText.setText(addNoteDialogFragment.notePrefix);
            EditText editText = addNoteDialogFragment.titleEditText;
            editText.setSelection(editText.getText().length());
            return;
        }
        String sanitizeFileName = EditorTextUtils.sanitizeFileName(noteTitle);
        // The prefix is put in front only when there is no saved bundle; a title from the bundle
        // is set without it.
        if (bundle == null && !restoring && autoFill && !EditorTextUtils.isBlank(addNoteDialogFragment.notePrefix) && usePrefix) {
            addNoteDialogFragment.titleEditText.setText(addNoteDialogFragment.notePrefix + sanitizeFileName);
        } else {
            addNoteDialogFragment.titleEditText.setText(sanitizeFileName);
        }
        // The cursor goes before the last dot so an extension stays after it; e.g. "notes.md" puts
        // it at 5. No dot, or a dot at index 0, puts it at the end.
        int lastIndexOf = addNoteDialogFragment.titleEditText.getText().toString().lastIndexOf(".");
        if (lastIndexOf <= 0) {
            lastIndexOf = addNoteDialogFragment.titleEditText.getText().length();
        }
        addNoteDialogFragment.titleEditText.setSelection(lastIndexOf);
    }
}
