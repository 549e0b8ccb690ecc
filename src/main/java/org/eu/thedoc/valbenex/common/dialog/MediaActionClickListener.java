/*
 * Forwards a click to the media sheet's listener as a rename request for the sheet's current media
 * item, and leaves the sheet open.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

final public class MediaActionClickListener implements View.OnClickListener {
    public final MediaBottomSheetDialogFragment fragment;
    public MediaActionClickListener(MediaBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onRename(fragment.media);
    }
}
