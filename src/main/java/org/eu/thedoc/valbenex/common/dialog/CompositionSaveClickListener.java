/*
 * Dispatches a click by kind. Kind 0 shares the media bottom sheet's item using its MIME type and
 * uri; any other kind asks the WebDAV dialog to run its save-and-exit action.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.notes.ShortcutHelper;

final public class CompositionSaveClickListener implements View.OnClickListener {
    public final CompositionDialogFragment fragment;
    public final int kind;

    public CompositionSaveClickListener(CompositionDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                final MediaBottomSheetDialogFragment fragmentM = (MediaBottomSheetDialogFragment)fragment;
                // Unlike the copy-link action in CompositionClickListener, sharing leaves the
                // sheet open.
                ShortcutHelper.shareUri(fragmentM.requireContext(), fragmentM.media.mimeType, fragmentM.media.uri);
                break;
            default:
                final WebdavDialogFragment fragmentW = (WebdavDialogFragment)fragment;
                // The same performAction entry point serves folder selection in
                // CompositionClickListener; only the code string differs.
                fragmentW.performAction("req-code-save-and-exit");
                break;
        }
    }
}
