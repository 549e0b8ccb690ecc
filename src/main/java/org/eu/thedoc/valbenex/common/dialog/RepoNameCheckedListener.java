/*
 * Radio handler created with one key per extension option. When its option becomes checked, it
 * stores the lowercased key as the repository's default extension; being unchecked is ignored.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class RepoNameCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;
    public final String key;

    public RepoNameCheckedListener(RepoDialogFragment fragment, String key) {
        super();
        this.fragment = fragment;
        this.key = key;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the checked option writes. The key is lowercased, e.g.
        // "MD" becomes "md".
        if (b) {
            fragment.repository.setDefaultExtension(key.toLowerCase());
        }
    }
}
