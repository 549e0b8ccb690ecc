/*
 * Dispatches a click to one of five actions by kind, and casts target to the matching screen. Kind
 * 0 opens the style-button editor with a new start-end button, and 1 asks to confirm deleting a
 * note from the bin. Kind 2 hands the edited theme to its listener and closes the dialog. Kind 3
 * flips a repository's hidden flag, mirrors it into the repository's TOML config and reports the
 * change. Any other kind asks each storage-screen callback to refresh.
 */
package app.toolbar;

import timber.log.Timber;

public final class DialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final java.lang.Object target;

    public DialogClickListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        int kindValue = this.kind;
        java.lang.Object t = this.target;
        switch (kindValue) {
            case 0: {
                org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment) t;
                org.eu.thedoc.valbenex.databases.models.ButtonModel action = new org.eu.thedoc.valbenex.databases.models.ButtonModel();
                // The new button starts with these fixed icon and type values before the editor
                // opens it.
                action.iconPath = "miro build";
                action.type = "style-start-end-action";
                // This fragment reaches its launcher through dialogLauncher rather than through
                // fragmentComponents.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().dialogLauncher.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
                launcher.getClass();
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showEditorStyleButtonDialog(fragmentManager, action);
                return;
            }
            case 1: {
                java.lang.Object[] args;
                args = new java.lang.Object[1];
                org.eu.thedoc.valbenex.common.dialog.BinBottomSheetDialogFragment fragment2 = (org.eu.thedoc.valbenex.common.dialog.BinBottomSheetDialogFragment) t;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher2 = fragment2.getComposition().dialogLauncher.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager2 = fragment2.getChildFragmentManager();
                java.lang.String title = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_title_confirm);
                java.lang.String message = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_delete_confirm_message);
                // The note's display name fills the one placeholder in the delete message.
                args[0] = fragment2.note.displayName;
                java.lang.String str = java.lang.String.format(message, args);
                java.lang.String positiveBtn = fragment2.getString(org.eu.thedoc.valbenex.R.string.action_delete);
                java.lang.String negativeBtn = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_btn_no);
                launcher2.getClass();
                // Request code 5 marks this as the note-delete confirmation when the answer comes
                // back.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showConfirmationDialog(fragmentManager2, title, str, positiveBtn, negativeBtn, 5);
                return;
            }
            case 2: {
                org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment fragment2 = (org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment) t;
                // The theme is passed to the listener before the dialog is dismissed.
                fragment2.listener.onThemeSaved(fragment2.themeModel);
                fragment2.dismiss();
                return;
            }
            case 3: {
                // Toggle the hidden flag and persist it to the repository's config file
                org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment3 = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) t;
                fragment3.repo.setHidden(!fragment3.repo.isHidden());
                android.content.Context context = fragment3.requireContext();
                org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel2 = fragment3.repo;
                // The shared TOML mapper serializes the config below.
                com.fasterxml.jackson.dataformat.toml.TomlMapper mapper = app.sync.RepoConfigLoader.tomlMapper;
                org.eu.thedoc.valbenex.databases.models.RepositoryConfig repoConfig = app.sync.RepoConfigLoader.readConfig(context, android.net.Uri.parse(repositoryModel2.getUri()));
                // This reads the flag after the toggle, so the config gets the new state. A hidden
                // repository writes mount false. If no config can be read, only the flag changes;
                // the listener, which stores it, and the toast below still run.
                if (repoConfig != null) {
                    repoConfig.mount = !repositoryModel2.isHidden();
                    android.net.Uri repoUri2 = android.net.Uri.parse(repositoryModel2.getUri());
                    try {
                        // Finds the config document or creates it; a null result skips the write.
                        androidx.documentfile.provider.DocumentFile configDoc = app.sync.RepoConfigLoader.findOrCreateConfig(context, repoUri2);
                        if (configDoc != null) {
                            java.lang.String data;
                            try {
                                // A serialization failure is logged and leaves data null, which
                                // skips the write.
                                data = mapper.writerFor(org.eu.thedoc.valbenex.databases.models.RepositoryConfig.class).writeValueAsString(repoConfig);
                            } catch (java.lang.Exception e) {
                                Timber.e(e);
                                data = null;
                            }
                            if (data != null) {
                                // The TOML text replaces the config at the document's URI and is
                                // then logged together with that URI.
                                app.markdown.editor.DocumentFiles.writeToUri(context, configDoc.getUri().toString(), data);
                                java.lang.Object[] objArr = {configDoc.getUri(), data};
                                Timber.i("%s \n%s", objArr);
                            }
                        }
                    } catch (java.lang.Exception e) {
                        // A failure while finding, creating or writing the config is logged, and
                        // the steps below still run.
                        Timber.e(e);
                    }
                }
                // The listener gets the repository with its toggled flag whether or not the config
                // write succeeded.
                fragment3.listener.onRepoVisibilityChanged(fragment3.repo);
                fragment3.showToastMessage(fragment3.getString(org.eu.thedoc.valbenex.R.string.toast_success), "information");
                fragment3.dismiss();
                return;
            }
            default: {
                // The loop walks a read-only view of the storage screen's listeners and calls
                // refresh on each one.
                java.util.Iterator it = java.util.Collections.unmodifiableSet(((org.eu.thedoc.storage.screens.StorageScreen) t).listeners).iterator();
                while (it.hasNext()) {
                    org.eu.thedoc.storage.screens.StoragePresenter.StorageCallbacks listener = (org.eu.thedoc.storage.screens.StoragePresenter.StorageCallbacks) it.next();
                    listener.refresh();

                }
                return;
            }
        }
    }
}
