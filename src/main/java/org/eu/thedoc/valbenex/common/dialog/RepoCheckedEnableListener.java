/*
 * When its button is checked, sets the repository's media location to "1" and hides the media
 * location input; unchecking does nothing.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class RepoCheckedEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoCheckedEnableListener(RepoDialogFragment repoDialogFragment) {
        this.fragment = repoDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        RepoDialogFragment repoDialogFragment = this.fragment;
        // Sets media type "1" when checked, and hides the media location field.
        if (isChecked) {
            // Only the stored value differs from RepoCheckedDisableListener, so both options leave
            // the field hidden.
            repoDialogFragment.repository.setMediaLocation("1");
            repoDialogFragment.mediaLocationLayout.setVisibility(View.GONE);
        }
    }
}
