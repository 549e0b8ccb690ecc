package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

/**
 * Click listener shared by three dialogs. Type selects both the branch and the fragment class it
 * casts to.
 */
public final class DialogMenuClickListener implements View.OnClickListener {
    public final int type;
    public final CompositionDialogFragment fragment;

    public DialogMenuClickListener(CompositionDialogFragment compositionDialogFragment, int i) {
        this.type = i;
        this.fragment = compositionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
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
                // Exactly one menu group is hidden. The logout group is hidden for "LOCAL"; the
                // sync-methods group is hidden for any other mechanism.
                if (repoBottomSheetDialogFragment.repo.getSyncMechanism().equals("LOCAL")) {
                    menu.setGroupVisible(R.id.group_logout, false);
                } else {
                    menu.setGroupVisible(R.id.group_sync_methods, false);
                }
                // Menu item clicks pick, edit, run or drop the repository's sync method.
                popupMenu.setOnMenuItemClickListener(item -> {
                    RepoBottomSheetDialogFragment sheet = repoBottomSheetDialogFragment;
                    int id = item.getItemId();
                    if (id == R.id.menu_sync_dropbox) {
                        sheet.setSyncMechanism(sheet.repo, "DROPBOX");
                    } else if (id == R.id.menu_sync_sftp) {
                        sheet.setSyncMechanism(sheet.repo, "SFTP");
                    } else if (id == R.id.menu_sync_webdav) {
                        sheet.setSyncMechanism(sheet.repo, "WEBDAV");
                    } else if (id == R.id.menu_sync_edit) {
                        // Edit reopens the current mechanism; Dropbox goes to its folder picker,
                        // and "LOCAL" does nothing.
                        switch (sheet.repo.getSyncMechanism()) {
                            case "WEBDAV":
                                sheet.setSyncMechanism(sheet.repo, "WEBDAV");
                                break;
                            case "DROPBOX":
                                sheet.openDropboxFolderPicker();
                                break;
                            case "SFTP":
                                sheet.setSyncMechanism(sheet.repo, "SFTP");
                                break;
                        }
                    } else if (id == R.id.menu_sync_edit_sync) {
                        org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker.requestManualSync(sheet.requireContext(), sheet.repo.getTitle(), null, true, true);
                    } else if (id == R.id.menu_sync_edit_show_sync_logs) {
                        org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment dialogFragment = new org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment();
                        android.os.Bundle arguments = new android.os.Bundle();
                        // The repository is passed to the logs dialog as JSON under "args-repo-model".
                        arguments.putString("args-repo-model", new com.google.gson.Gson().toJson(sheet.repo));
                        dialogFragment.setArguments(arguments);
                        app.markdown.editor.AndroidUtils.showDialogFragment(sheet.getParentFragmentManager(), dialogFragment, "sync-logs-dialog");
                    } else if (id == R.id.menu_sync_logout) {
                        // Logout switches the repository back to "LOCAL".
                        sheet.setSyncMechanism(sheet.repo, "LOCAL");
                    }
                    return true;
                });
                // Icons are shown beside the menu items.
                popupMenu.setForceShowIcon(true);
                popupMenu.show();
                return;
            default:
                // The template goes to the listener before the sheet is dismissed.
                TemplateBottomSheetDialogFragment templateBottomSheetDialogFragment = (TemplateBottomSheetDialogFragment) this.fragment;
                templateBottomSheetDialogFragment.listener.onTemplateShare(templateBottomSheetDialogFragment.templateModel);
                templateBottomSheetDialogFragment.dismiss();
                return;
        }
    }
}
