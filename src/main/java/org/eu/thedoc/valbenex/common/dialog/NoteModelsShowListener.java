/*
 * When the notes list dialog appears, this can open the keyboard on the search field with the
 * cursor at the end of its text. It always installs the search field's editor action handler and
 * gives it the adapter and this dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import app.markdown.editor.AndroidUtils;

public final class NoteModelsShowListener implements DialogInterface.OnShowListener {
    public final NoteModelsListDialogFragment fragment;
    /**
     * When true, the search field gets neither the keyboard nor a cursor move.
     */
    public final boolean skipKeyboard;
    public final NotesListAdapter adapter;

    public NoteModelsShowListener(NoteModelsListDialogFragment noteModelsListDialogFragment, boolean skipKeyboard, NotesListAdapter notesListAdapter) {
        this.fragment = noteModelsListDialogFragment;
        this.skipKeyboard = skipKeyboard;
        this.adapter = notesListAdapter;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        NoteModelsListDialogFragment noteModelsListDialogFragment = this.fragment;
        boolean skipKeyboard = this.skipKeyboard;
        if (!skipKeyboard) {
            AndroidUtils.showKeyboard(noteModelsListDialogFragment.searchEditText);
            TextInputEditText textInputEditText = noteModelsListDialogFragment.searchEditText;
            textInputEditText.setSelection(textInputEditText.getText().length());
        }
        // The handler is attached on every show, whether or not the keyboard was raised.
        noteModelsListDialogFragment.searchEditText.setOnEditorActionListener(new NoteSearchEditorActionListener(noteModelsListDialogFragment, this.adapter, dialogInterface));
    }
}
