/*
 * Handles a click on a shared option button: for option 0 it toggles an audio recorder between
 * pausing and starting, and for any other value it opens an integer picker for the markdown
 * theme's blockquote width. The arrow-form switch does not fall through, so only one branch runs
 * per click.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class CompositionOptionClickListener2 implements View.OnClickListener {
    public final int option;
    public final CompositionDialogFragment fragment;

    public CompositionOptionClickListener2(CompositionDialogFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (option) {
            case 0 ->
            {
                var recorderFragment = (AudioRecorderDialogFragment) fragment;
                // While the controller reports recording, a pause is requested by broadcast rather
                // than a direct call; otherwise the fragment starts a recording.
                if (recorderFragment.recorderController.recording.get()) {
                    Timber.i("sending pause record broadcast");
                    Context context = recorderFragment.requireContext();
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    Intent intent = new Intent().setPackage(context.getPackageName());
                    intent.setAction("ACTION_SERVICE_RECORDER_PAUSE_RECORDING");
                    context.sendBroadcast(intent);
                } else {
                    recorderFragment.startRecording();
                }
            }
            default ->
            {
                var markdownThemeDialogFragment = (MarkdownThemeDialogFragment) fragment;
                // Bounds come from integer resources; the field's current text must parse as an
                // int, or parseInt throws NumberFormatException.
                DialogLauncher.showIntegerDialog(markdownThemeDialogFragment.getChildFragmentManager(),
                        markdownThemeDialogFragment.getResources().getInteger(R.integer.blockquote_width_height_min),
                        markdownThemeDialogFragment.getResources().getInteger(R.integer.blockquote_width_height_max),
                        Integer.parseInt(markdownThemeDialogFragment.blockQuoteWidthText.getText().toString()),
                        "req-code-blockquote-width");
            }
        }
    }
}
