package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

/**
 * Click listener for dialog rows; kind 1 is the repository sheet's Git row, which hands the
 * repository to the host's Git settings and closes the sheet.
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final Object fragment;
    public final int kind;

    public DialogClickHandler(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            RepoBottomSheetDialogFragment sheet = (RepoBottomSheetDialogFragment) fragment;
            sheet.listener.onGitSettings(sheet.repo);
            sheet.dismiss();
        }
    }
}
