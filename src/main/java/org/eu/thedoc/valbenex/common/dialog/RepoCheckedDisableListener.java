/*
 * When its button becomes checked, sets the repository's media location to "0" and hides the media
 * location input.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class RepoCheckedDisableListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoCheckedDisableListener(RepoDialogFragment repoDialogFragment) {
        this.fragment = repoDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Uncheck events are ignored, so the field stays hidden until some other handler changes
        // it.
        if (!isChecked) {
            return;
        }
        RepoDialogFragment repoDialogFragment = this.fragment;
        // Sets media type "0" when checked, and hides the media location field.
        repoDialogFragment.repository.setMediaLocation("0");
        // GONE also removes the field from the layout, so the surrounding views close the gap.
        repoDialogFragment.mediaLocationLayout.setVisibility(View.GONE);
    }
}
