package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;


/**
 * Listeners are set after show on button -1 (BUTTON_POSITIVE) and button -3 (BUTTON_NEUTRAL).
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
        alertDialog.getButton(-1).setOnClickListener(v -> {
            markdownThemeDialogFragment.listener.onThemeSaved(markdownThemeDialogFragment.themeModel);
            markdownThemeDialogFragment.dismiss();
        });
        alertDialog.getButton(-3).setOnClickListener(v -> markdownThemeDialogFragment.showPreview());
    }
}
