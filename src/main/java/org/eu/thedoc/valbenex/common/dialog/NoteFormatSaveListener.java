/*
 * Save-button handler for the note format dialog. If the editor is empty, it shows an inline
 * error, moves focus to the editor and leaves the dialog open. Otherwise it builds a FileItem from
 * the template and the edited text, gives it to the fragment's listener and closes the dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.View;

import io.ValidationUtils;
import storage.FileItem;

public final class NoteFormatSaveListener implements View.OnClickListener {
    public final NoteFormatDialogFragment fragment;
    public final DialogInterface dialog;

    public NoteFormatSaveListener(NoteFormatDialogFragment fragment, DialogInterface dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
        NoteFormatDialogFragment frag = this.fragment;

        if (ValidationUtils.isEmpty(frag.contentEditor)) {
            frag.contentEditor.setError("Content can't be empty");
            frag.contentEditor.requestFocus();
            // An empty editor ends the click here, so neither onFormatSave nor dismiss is reached.
            return;
        }

        // The listener gets the template's original title and URI with the edited content. The
        // dialog is dismissed only after onFormatSave returns.
        FileItem fileItem = new FileItem(frag.template.getTitle(), frag.contentEditor.getText().toString());
        fileItem.setUri(frag.template.getUri());

        frag.listener.onFormatSave(fileItem);
        this.dialog.dismiss();
    }

}
