/*
 * Starts recording as soon as the recorder dialog is shown if permission was already granted;
 * otherwise it asks for the record-audio permission, using the activity held by the fragment's
 * presenter and request code 200.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.Manifest;
import android.content.DialogInterface;


public final class AudioRecorderShowListener implements DialogInterface.OnShowListener {
    public final boolean permissionGranted;
    public final AudioRecorderDialogFragment fragment;

    public AudioRecorderShowListener(AudioRecorderDialogFragment fragment,  boolean permissionGranted) {
        super();

        this.fragment = fragment;
        this.permissionGranted = permissionGranted;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (permissionGranted) {
            fragment.startRecording();
        } else {
            // This path only shows the system permission prompt and does not start recording.
            androidx.core.app.ActivityCompat.requestPermissions(fragment.recorderPresenter.params,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 200);
        }
    }
}
