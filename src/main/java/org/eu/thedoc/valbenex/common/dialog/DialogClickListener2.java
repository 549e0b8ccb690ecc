/*
 * Handles clicks for two composition dialog fragments, chosen by an integer type. Type 0 opens the
 * heading-size dialog from a markdown theme fragment. Any other type copies the stored encryption
 * salt from settings to the clipboard for a password fragment. Each branch casts the fragment to
 * the subclass it expects, so a mismatched type and fragment throws ClassCastException.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.Clipboards;

/**
 * Implementation of {@link View.OnClickListener}
 */
public final class DialogClickListener2 implements View.OnClickListener {

    /**
     * 0 selects the heading dialog; every other value selects the salt copy.
     */
    public final int type;
    public final CompositionDialogFragment fragment;

    public DialogClickListener2(CompositionDialogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                MarkdownThemeDialogFragment f = (MarkdownThemeDialogFragment) fragment;
                FragmentManager fragmentManager = f.getChildFragmentManager();
                // Falls back to MarkdownStyle.DEFAULT_HEADING_SIZES when the theme has no
                // multipliers, so the heading dialog always receives an array under
                // "args-default".
                float[] sizeMultipliers = f.themeModel.getHeadingSizeMultipliers() == null
                        ? MarkdownStyle.DEFAULT_HEADING_SIZES
                        : f.themeModel.getHeadingSizeMultipliers();
                MarkdownThemeHeadingDialogFragment headingFragment = new MarkdownThemeHeadingDialogFragment();
                Bundle args = new Bundle();
                args.putFloatArray("args-default", sizeMultipliers);
                headingFragment.setArguments(args);
                AndroidUtils.showDialogFragment(fragmentManager, headingFragment, "markdown-theme-heading-dialog");
            }
            default -> {
                PasswordDialogFragment f = (PasswordDialogFragment) fragment;
                // Copies an empty string when the salt key is not set in the settings preferences.
                Clipboards.copyToClipboard(f.requireContext(), f.getComposition().app.getSettingsPreferences().getString(
                        R.string.prefs_encryption_salt_string_key,
                        ""
                ), true);
            }
        }
    }
}
