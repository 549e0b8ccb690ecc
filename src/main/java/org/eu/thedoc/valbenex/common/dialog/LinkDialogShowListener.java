/*
 * When the link dialog appears, this puts the keyboard on the description field and replaces the
 * click handling of the dialog buttons. Each button then reads both fields and reports them to the
 * fragment's listener with its own pair of flags. The link field's done key is routed to the
 * positive button, and every submission dismisses the fragment itself.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.markdown.editor.AndroidUtils;

public final class LinkDialogShowListener implements DialogInterface.OnShowListener {
    public final LinkDialogFragment fragment;

    public LinkDialogShowListener(LinkDialogFragment linkDialogFragment) {
        this.fragment = linkDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        final LinkDialogFragment linkDialogFragment = this.fragment;
        AndroidUtils.showKeyboard(linkDialogFragment.descInput);
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // Listeners set directly on the button views replace AlertDialog's default handling, so
        // closing happens only through submit.
        final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button is assumed to exist; the neutral and negative buttons get a handler
        // only if the dialog has them.
        button.setOnClickListener(v -> submit(false, false));
        View neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setOnClickListener(v -> submit(false, true));
        }
        View negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> submit(true, false));
        }
        // Done on the link field clicks the positive button, so it submits with both flags false.
        linkDialogFragment.linkInput.setOnEditorActionListener(new ButtonEditorActionListener(button));
    }

    /** OK inserts the link, download (neutral) fetches it first, paste-as-is (negative) inserts the text unchanged. */
    public void submit(boolean pasteAsIs, boolean download) {
        // Both inputs are read at submit time and passed as plain strings, which may be empty
        // because nothing checks them here.
        fragment.listener.onLinkSaved(fragment.descInput.getText().toString(), fragment.linkInput.getText().toString(), pasteAsIs, download);
        fragment.dismiss();
    }
}
