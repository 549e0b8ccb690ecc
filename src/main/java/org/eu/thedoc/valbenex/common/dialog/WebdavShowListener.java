/*
 * When the WebDAV dialog appears, its positive and neutral buttons get new click handling. The
 * positive one gets a CompositionSaveClickListener with code 1 and the neutral one a
 * DialogLaunchClickListener with code 3, both tied to the fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.snippets.DialogLaunchClickListener;

public final class WebdavShowListener implements DialogInterface.OnShowListener {
    public final WebdavDialogFragment fragment;

    public WebdavShowListener(WebdavDialogFragment webdavDialogFragment) {
        this.fragment = webdavDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        WebdavDialogFragment webdavDialogFragment = this.fragment;
        // Listeners set directly on the button views replace AlertDialog's default handling, so a
        // click no longer dismisses the dialog by itself.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CompositionSaveClickListener(webdavDialogFragment, 1));
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogLaunchClickListener(webdavDialogFragment, 3));
    }
}
