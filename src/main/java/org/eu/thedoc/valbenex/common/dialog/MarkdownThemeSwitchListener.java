/*
 * Mirrors a compound button into the theme model's dark-theme flag, writing true on check and
 * false on uncheck.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class MarkdownThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MarkdownThemeDialogFragment fragment;

    public MarkdownThemeSwitchListener(MarkdownThemeDialogFragment markdownThemeDialogFragment) {
        this.fragment = markdownThemeDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the fragment's model is updated; this listener triggers nothing else.
        this.fragment.themeModel.setDarkTheme(isChecked);
    }
}
