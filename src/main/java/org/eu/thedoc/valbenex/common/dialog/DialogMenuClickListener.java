/*
 * Handles clicks for three dialogs, chosen by the type passed at construction. Type 0 opens the
 * font picker for the viewer typeface on a MarkdownThemeDialogFragment. Type 1 shows a sync popup
 * menu for a RepoBottomSheetDialogFragment. Any other type shares the template and dismisses a
 * TemplateBottomSheetDialogFragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import app.notes.ui.SyncMenuListener;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class DialogMenuClickListener implements View.OnClickListener {
    public final int type;
    public final CompositionDialogFragment fragment;

    public DialogMenuClickListener(CompositionDialogFragment compositionDialogFragment, int i) {
        this.type = i;
        this.fragment = compositionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts the stored fragment to its own class, so the type must match the
        // fragment given.
        switch (this.type) {
            case 0:
                MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment) this.fragment;
                DialogLauncher.showFontSelectDialog(markdownThemeDialogFragment.getChildFragmentManager(), "viewer-typeface");
                return;
            case 1:
                RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.fragment;
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(view.getContext(), view);
                android.view.Menu menu = popupMenu.getMenu();
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_sync_methods, menu);
                // A repository whose sync mechanism is "LOCAL" hides the logout group, and any
                // other hides the sync-methods group, so only one of the two groups shows.
                if (repoBottomSheetDialogFragment.repo.getSyncMechanism().equals("LOCAL")) {
                    menu.setGroupVisible(R.id.group_logout, false);
                } else {
                    menu.setGroupVisible(R.id.group_sync_methods, false);
                }
                popupMenu.setOnMenuItemClickListener(new SyncMenuListener(repoBottomSheetDialogFragment));
                // Icons are shown beside the menu items.
                popupMenu.setForceShowIcon(true);
                popupMenu.show();
                return;
            default:
                TemplateBottomSheetDialogFragment templateBottomSheetDialogFragment = (TemplateBottomSheetDialogFragment) this.fragment;
                // The share callback is called before the sheet is dismissed.
                templateBottomSheetDialogFragment.listener.onTemplateShare(templateBottomSheetDialogFragment.templateModel);
                templateBottomSheetDialogFragment.dismiss();
                return;
        }
    }
}
