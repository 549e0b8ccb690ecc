/*
 * Copies a compound button's checked state into the theme model's underlined-links setting on
 * every change, on check and on uncheck alike.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class MarkdownThemeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MarkdownThemeDialogFragment fragment;

    public MarkdownThemeCheckedListener(MarkdownThemeDialogFragment markdownThemeDialogFragment) {
        this.fragment = markdownThemeDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The model is changed in place, and no redraw or other callback is triggered from here.
        this.fragment.themeModel.setUnderlinedLinks(isChecked);
    }
}
