/*
 * Copies the switch's checked state into the theme model's show-link-brackets setting on every
 * change.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

final public class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MarkdownThemeDialogFragment fragment;

    public ThemeSwitchListener(MarkdownThemeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.themeModel.setShowLinkBrackets(isChecked);
    }
}
