/*
 * Handles clicks for two dialogs, chosen by the type given at construction. Type 0 opens the font
 * picker tagged for the blockquote typeface on a MarkdownThemeDialogFragment. Any other type shows
 * the encryption-methods popup menu for a RepoBottomSheetDialogFragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class EncryptionMenuClickListener implements View.OnClickListener {
    public final int type;
    public final CompositionDialogFragment fragment;

    public EncryptionMenuClickListener(CompositionDialogFragment compositionDialogFragment, int i) {
        this.type = i;
        this.fragment = compositionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment) this.fragment;
                // Each typeface button calls the same launcher with its own tag; this one uses
                // "blockquote-typeface".
                DialogLauncher.showFontSelectDialog(markdownThemeDialogFragment.getChildFragmentManager(), "blockquote-typeface");
                return;
            default:
                RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.fragment;
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_encryption_methods, popupMenu.getMenu());
                // Item clicks from this menu go to LinkAndMenuHandler, which receives the
                // repository sheet.
                popupMenu.setOnMenuItemClickListener(new LinkAndMenuHandler(repoBottomSheetDialogFragment));
                popupMenu.show();
                return;
        }
    }
}
