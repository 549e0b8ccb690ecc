/*
 * Dispatches one click to one of two dialog types by kind. Kind 0 copies the media link through
 * the media sheet's listener and closes the sheet; any other kind asks the WebDAV dialog to start
 * folder selection.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

final public class CompositionClickListener implements View.OnClickListener {
    public final CompositionDialogFragment fragment;
    public final int kind;

     public CompositionClickListener(CompositionDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The cast assumes the fragment really is this subtype, so a mismatched kind
                // throws ClassCastException.
                final MediaBottomSheetDialogFragment fragmentM = (MediaBottomSheetDialogFragment)fragment;
                fragmentM.listener.onCopyLink(fragmentM.media);
                fragmentM.dismiss();
                break;
            default:
                final WebdavDialogFragment fragmentW = (WebdavDialogFragment)fragment;
                fragmentW.performAction("req-code-select-folder");
        }
    }
}
