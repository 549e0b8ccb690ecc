/*
 * Counterpart of the mode-one handler in the repository dialog. It acts only when its option
 * becomes checked, so when a sibling option in the group is unchecked, nothing is written.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class RepoModeZeroCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoModeZeroCheckedListener(RepoDialogFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking this mode sets the title parse order to "0".
        if (b) {
            this.fragment.repository.setTitleParseOrder("0");
        }
    }
}
