/*
 * When the user confirms, stops the audio playback service, deletes the document behind audioUri
 * and closes the player dialog; the action code passed in is not used.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.net.Uri;

import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;

public final class AudioPlayerConfirmListener implements ConfirmationDialogFragment.ConfirmationListener {
    public final AudioPlayerDialogFragment fragment;
    public final Uri audioUri;

    public AudioPlayerConfirmListener(AudioPlayerDialogFragment fragment, Uri audioUri) {
        this.fragment = fragment;
        this.audioUri = audioUri;
    }

    @Override
    public void onConfirmed(int action) {
        AudioPlayerService.stopPlayback(fragment.requireContext());
        androidx.documentfile.provider.DocumentFile.fromSingleUri(fragment.requireContext(), audioUri).delete();
        // The dialog is dismissed whatever delete() returned.
        fragment.dismiss();
    }
}
