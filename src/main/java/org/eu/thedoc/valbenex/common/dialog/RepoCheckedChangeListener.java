package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

import app.markdown.editor.ArchiveFormat;

/**
 * Runs on both check and uncheck.
 */
public final class RepoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoCheckedChangeListener(RepoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only checking writes the JSON extension.
        if (b) {
            fragment.repository.setBibTexFormat(ArchiveFormat.JSON.extension);
        }
    }
}
