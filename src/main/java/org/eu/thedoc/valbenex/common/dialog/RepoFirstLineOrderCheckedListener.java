package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class RepoFirstLineOrderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoFirstLineOrderCheckedListener(RepoDialogFragment repoDialogFragment) {
        this.fragment = repoDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs on both check and uncheck, and sets the type to "4" only when checked.
        if (isChecked) {
            this.fragment.repository.setTitleParseOrder("4");
        }
    }
}
