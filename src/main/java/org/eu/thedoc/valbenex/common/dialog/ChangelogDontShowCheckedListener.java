/*
 * Stores the changelog's don't-show-on-update checkbox in the settings preferences, under a key
 * read from a string resource. It writes on every toggle, so checked stores true and unchecked
 * stores false.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.R;

public final class ChangelogDontShowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ChangelogDialogFragment fragment;

    public ChangelogDontShowCheckedListener(ChangelogDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.getComposition().app.getSettingsPreferences().putBoolean(fragment.getString(R.string.dialog_changelog_checkbox_don_t_show_on_update_key), b);
    }
}
