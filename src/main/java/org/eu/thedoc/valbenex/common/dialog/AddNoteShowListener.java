package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import app.markdown.editor.AndroidUtils;

/**
 * On show, the keyboard opens for the title. The positive button gets the confirm listener
 * with both flags. The title's editor action is bound to that same button.
 */
public final class AddNoteShowListener implements DialogInterface.OnShowListener {
    public final AddNoteDialogFragment fragment;
    public final boolean usePrefix;
    public final boolean useTemplate;

    public AddNoteShowListener(AddNoteDialogFragment addNoteDialogFragment, boolean usePrefix, boolean useTemplate) {
        this.fragment = addNoteDialogFragment;
        this.usePrefix = usePrefix;
        this.useTemplate = useTemplate;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AddNoteDialogFragment addNoteDialogFragment = this.fragment;
        AndroidUtils.showKeyboard(addNoteDialogFragment.titleEditText);
        Button button = ((androidx.appcompat.app.AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new AddNoteConfirmClickListener(addNoteDialogFragment, this.usePrefix, this.useTemplate));
        addNoteDialogFragment.titleEditText.setOnEditorActionListener(new ImeActionClickListener(button));
    }
}
