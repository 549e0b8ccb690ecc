/*
 * Keeps the repository's archive format in step with a checkbox in the repository dialog, storing
 * the matching ArchiveFormat extension each time the box changes.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

import app.markdown.editor.ArchiveFormat;

public final class RepoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RepoDialogFragment fragment;

    public RepoCheckedChangeListener(RepoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking writes the JSON extension; unchecking reverts to the BibTeX one.
        fragment.repository.setBibTexFormat(b ? ArchiveFormat.JSON.extension : ArchiveFormat.BIBTEX.extension);
    }
}
