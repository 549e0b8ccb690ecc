/*
 * Finishes setting up the style button edit dialog once it is displayed. AlertDialog only returns
 * its buttons after show, and a listener set directly on the button replaces the dialog's own
 * handling, which would otherwise close it on click.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.snippets.EditorStyleButtonClickListener;
import app.markdown.editor.AndroidUtils;

/**
 * On show, the cursor goes to the end of the input, the keyboard opens, and the positive button
 * gets its own click listener.
 */
public final class EditDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Holds the title input that is focused and the fragment passed on to the button listener.
     */
    public final EditorStyleButtonEditDialogFragment fragment;

    public EditDialogShowListener(EditorStyleButtonEditDialogFragment editorStyleButtonEditDialogFragment) {
        this.fragment = editorStyleButtonEditDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EditorStyleButtonEditDialogFragment editorStyleButtonEditDialogFragment = this.fragment;
        AppCompatEditText appCompatEditText = editorStyleButtonEditDialogFragment.titleInput;
        // Setting the selection at the text length puts the cursor after any existing title.
        appCompatEditText.setSelection(appCompatEditText.getText().length());
        AndroidUtils.showKeyboard(editorStyleButtonEditDialogFragment.titleInput);
        ((androidx.appcompat.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EditorStyleButtonClickListener(1, editorStyleButtonEditDialogFragment, dialogInterface));
    }
}
