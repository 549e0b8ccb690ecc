/*
 * Opens the font selection dialog through the theme fragment's child fragment manager when the
 * bound view is clicked.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

/**
 * Implementation of {@link View.OnClickListener}
 */
public final class EditorTypefaceClickListener implements View.OnClickListener {

    public final MarkdownThemeDialogFragment fragment;

    public EditorTypefaceClickListener(MarkdownThemeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The request code "editor-typeface" is the only difference from
        // CodeTypefaceClickListener, which passes "code-typeface".
        DialogLauncher.showFontSelectDialog(fragment.getChildFragmentManager(), "editor-typeface");
    }
}
