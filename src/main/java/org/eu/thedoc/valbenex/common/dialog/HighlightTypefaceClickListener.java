/*
 * Opens the font selection dialog as a child of the Markdown theme dialog, tagged
 * "highlight-typeface"; sibling listeners call the same launcher with other tags.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

public final class HighlightTypefaceClickListener implements View.OnClickListener {
    public final MarkdownThemeDialogFragment fragment;

    public HighlightTypefaceClickListener(MarkdownThemeDialogFragment markdownThemeDialogFragment) {
        this.fragment = markdownThemeDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        MarkdownThemeDialogFragment markdownThemeDialogFragment = this.fragment;
        DialogLauncher.showFontSelectDialog(markdownThemeDialogFragment.getChildFragmentManager(), "highlight-typeface");
    }
}
