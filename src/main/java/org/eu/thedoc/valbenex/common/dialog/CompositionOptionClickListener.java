/*
 * Handles a click on a shared option button whose meaning depends on option: 0 stops an audio
 * recording, and any other value opens an integer picker for the markdown theme's bullet width.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class CompositionOptionClickListener implements View.OnClickListener {
    public final int option;
    public final CompositionDialogFragment fragment;

    public CompositionOptionClickListener(CompositionDialogFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each branch casts the fragment, so it must match the option: 0 needs an
        // AudioRecorderDialogFragment and any other value a MarkdownThemeDialogFragment, or a
        // ClassCastException is thrown.
        switch (option) {
            case 0 -> ((AudioRecorderDialogFragment) fragment).stopRecording(true);
            default ->
            {
                var markdownThemeDialogFragment = (MarkdownThemeDialogFragment) fragment;
                // Bounds come from integer resources; the field's current text must parse as an
                // int, or parseInt throws NumberFormatException.
                DialogLauncher.showIntegerDialog(markdownThemeDialogFragment.getChildFragmentManager(),
                        markdownThemeDialogFragment.getResources().getInteger(R.integer.bullet_width_min),
                        markdownThemeDialogFragment.getResources().getInteger(R.integer.bullet_width_max),
                        Integer.parseInt(markdownThemeDialogFragment.bulletWidthText.getText().toString()),
                        "req-code-code-bullet-width");
            }
        }
    }
}
