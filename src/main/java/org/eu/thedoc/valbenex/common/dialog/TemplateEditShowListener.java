/*
 * When the template editor dialog appears, the keyboard goes to the title field if the title is
 * empty, otherwise to the content field with the cursor at its end. The positive and neutral
 * buttons then get new click handling. The positive one validates and saves through
 * DialogButtonClickListener with action 0. The neutral one gets an ActionClickListener with code
 * 2.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.notes.ui.ActionClickListener;
import app.markdown.editor.AndroidUtils;

public final class TemplateEditShowListener implements DialogInterface.OnShowListener {
    public final TemplateEditDialogFragment fragment;
    public final String templateId;

    public TemplateEditShowListener(TemplateEditDialogFragment templateEditDialogFragment, String templateId) {
        this.fragment = templateEditDialogFragment;
        this.templateId = templateId;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        TemplateEditDialogFragment templateEditDialogFragment = this.fragment;
        // This follows the validation order, which rejects an empty title before it looks at the
        // content.
        if (templateEditDialogFragment.titleEdit.getText().length() == 0) {
            AndroidUtils.showKeyboard(templateEditDialogFragment.titleEdit);
        } else {
            AndroidUtils.showKeyboard(templateEditDialogFragment.contentEdit);
            EditText contentEditText = templateEditDialogFragment.contentEdit;
            contentEditText.setSelection(contentEditText.getText().length());
        }
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // A listener set on the button view replaces AlertDialog's default handling, which would
        // dismiss on any click, so the dialog closes only after valid input.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogButtonClickListener(templateEditDialogFragment, this.templateId, dialogInterface, 0));
        // Both buttons are assumed to exist, since getButton returns null for a button the dialog
        // was not built with.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ActionClickListener(templateEditDialogFragment, 2));
    }
}
