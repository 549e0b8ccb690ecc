/*
 * Binds the Markdown theme dialog's buttons once it is shown. Save reports the current theme model
 * to the listener and then dismisses. The neutral button opens a preview and leaves the dialog
 * open.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;


/**
 * Listeners are set after show on the positive and neutral buttons.
 * Clicks then go to these listeners, not the dialog's own.
 */
public final class MarkdownThemeShowListener implements DialogInterface.OnShowListener {
    public final MarkdownThemeDialogFragment fragment;

    public MarkdownThemeShowListener(MarkdownThemeDialogFragment markdownThemeDialogFragment) {
        this.fragment = markdownThemeDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) dialogInterface;
        MarkdownThemeDialogFragment markdownThemeDialogFragment = this.fragment;
        // Because this replaces the dialog's own button handling, dismiss must be called
        // explicitly after the save is reported.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            markdownThemeDialogFragment.listener.onThemeSaved(markdownThemeDialogFragment.themeModel);
            markdownThemeDialogFragment.dismiss();
        });
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> markdownThemeDialogFragment.showPreview());
    }
}
