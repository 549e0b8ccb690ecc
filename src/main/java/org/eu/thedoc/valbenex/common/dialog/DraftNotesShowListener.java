/*
 * When the draft-notes dialog appears, this raises the keyboard on the fragment's search field,
 * moves the caret to the end of any text already there and attaches an editor-action listener
 * built from the fragment, the adapter and the shown dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

import app.markdown.editor.AndroidUtils;

public final class DraftNotesShowListener implements DialogInterface.OnShowListener {
    public final DraftNotesDialogFragment fragment;
    public final DraftNotesAdapter actionListener;

    public DraftNotesShowListener(DraftNotesDialogFragment fragment, DraftNotesAdapter actionListener) {
        this.fragment = fragment;
        this.actionListener = actionListener;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        DraftNotesDialogFragment frag = fragment;
        AndroidUtils.showKeyboard(frag.searchEditText);
        TextInputEditText searchEditText = frag.searchEditText;
        // Setting the selection to the text length puts the caret after the last character, e.g.
        // offset 5 for "notes".
        searchEditText.setSelection(searchEditText.getText().length());
        frag.searchEditText.setOnEditorActionListener(new DraftEditorActionListener(
                fragment,
                actionListener,
                dialogInterface
        ));
    }
}
