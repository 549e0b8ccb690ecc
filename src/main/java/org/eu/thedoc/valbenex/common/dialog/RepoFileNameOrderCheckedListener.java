package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class RepoFileNameOrderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoFileNameOrderCheckedListener(RepoDialogFragment repoDialogFragment) {
        this.fragment = repoDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs on both check and uncheck, and sets the type to "3" only when checked.
        if (isChecked) {
            this.fragment.repository.setTitleParseOrder("3");
        }
    }
}
