/*
 * Radio handler that sets the repository's title parse order to "1" when this option becomes
 * checked. Unchecking does nothing, so the value is left to whichever option is checked next.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class RepoModeOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoModeOneCheckedListener(RepoDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            this.fragment.repository.setTitleParseOrder("1");
        }
    }
}
