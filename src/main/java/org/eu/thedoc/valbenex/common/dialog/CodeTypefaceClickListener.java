/*
 * Opens the font selection dialog through the theme fragment's child fragment manager when the
 * bound view is clicked.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

/**
 * Implementation of {@link View.OnClickListener}
 */
public final class CodeTypefaceClickListener implements View.OnClickListener {

    public final MarkdownThemeDialogFragment fragment;

    public CodeTypefaceClickListener(MarkdownThemeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The request code "code-typeface" is the only difference from
        // EditorTypefaceClickListener, which passes "editor-typeface".
        DialogLauncher.showFontSelectDialog(fragment.getChildFragmentManager(), "code-typeface");
    }
}
