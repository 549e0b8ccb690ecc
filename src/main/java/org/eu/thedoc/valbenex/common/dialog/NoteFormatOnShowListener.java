/*
 * Once the note format dialog shows, places the cursor at the end of the content editor, shows the
 * keyboard and routes the positive button to NoteFormatSaveListener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.markdown.editor.AndroidUtils;

public final class NoteFormatOnShowListener implements DialogInterface.OnShowListener {
    public final NoteFormatDialogFragment fragment;

    public NoteFormatOnShowListener(NoteFormatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AndroidUtils.showKeyboard(fragment.contentEditor);
        fragment.contentEditor.setSelection(fragment.contentEditor.getText().length());
        // The button exists only once the dialog is shown; setting its listener here replaces
        // AlertDialog's default handling, which would dismiss the dialog on click.
        Button editButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
        editButton.setOnClickListener(new NoteFormatSaveListener(fragment, dialogInterface));
    }
}
