/*
 * Handles a click by asking for confirmation before an audio item is deleted. It fills an alert
 * from string resources and passes an AudioPlayerConfirmListener, built from the same fragment and
 * uri, as the callback.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.net.Uri;
import android.view.View;

import org.eu.thedoc.valbenex.R;

final public class AudioDeleteClickListener implements View.OnClickListener {
    public final AudioPlayerDialogFragment fragment;
    public final Uri uri;

    public AudioDeleteClickListener(
            AudioPlayerDialogFragment fragment,
            Uri uri
    ) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws if the fragment is no longer attached, so the click must arrive
        // while the fragment is added.
        DialogLauncher.showAlertDialog(
                fragment.requireContext(),
                fragment.getString(R.string.dialog_title_confirm),
                fragment.getString(R.string.dialog_audio_player_confirm_delete),
                fragment.getString(R.string.action_delete),
                fragment.getString(R.string.dialog_btn_no),
                new AudioPlayerConfirmListener(fragment, uri)
        );
    }
}
