/*
 * Starts playback of the stored uri through AudioPlayerService as soon as the dialog becomes
 * visible.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;

final public class AudioPlayerShowListener implements DialogInterface.OnShowListener {
    public final AudioPlayerDialogFragment fragment;
    public final Uri uri;

    public AudioPlayerShowListener(
            AudioPlayerDialogFragment fragment,
            Uri uri
    ) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The uri is passed in its string form, and requireContext throws if the fragment is
        // detached when the show event fires.
        AudioPlayerService.startPlayback(fragment.requireContext(), uri.toString());
    }
}
