package app.toolbar;

import timber.log.Timber;

/**
 * One click listener shared by several dialogs. The kind picks the branch and fixes the type that
 * target must have. A mismatched pair fails with ClassCastException only when the view is clicked.
 */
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
                // Opens the button dialog with a new ButtonModel preset to the
                // "style-start-end-action" type, not with an existing saved button.
                org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment) t;
                org.eu.thedoc.valbenex.databases.models.ButtonModel action = new org.eu.thedoc.valbenex.databases.models.ButtonModel();
                action.iconPath = "miro build";
                action.type = "style-start-end-action";
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().dialogLauncher.get();
                androidx.fragment.app.FragmentManager fragmentManager = fragment.J5();
                // The launcher methods are called statically, so this line only throws
                // NullPointerException when no launcher is supplied.
                launcher.getClass();
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showButtonDialog(fragmentManager, action);
                return;
            }
            case 1: {
                java.lang.Object[] args;
                args = new java.lang.Object[1];
                org.eu.thedoc.valbenex.common.dialog.BinBottomSheetDialogFragment fragment2 = (org.eu.thedoc.valbenex.common.dialog.BinBottomSheetDialogFragment) t;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher2 = fragment2.getComposition().dialogLauncher.get();
                androidx.fragment.app.FragmentManager fragmentManager2 = fragment2.J5();
                java.lang.String title = fragment2.P5(org.eu.thedoc.valbenex.R.string.dialog_title_confirm);
                java.lang.String message = fragment2.P5(org.eu.thedoc.valbenex.R.string.dialog_delete_confirm_message);
                args[0] = fragment2.note.title;
                // The note title fills the first placeholder of the delete-confirmation message.
                java.lang.String str = java.lang.String.format(message, args);
                java.lang.String positiveBtn = fragment2.P5(org.eu.thedoc.valbenex.R.string.action_delete);
                java.lang.String negativeBtn = fragment2.P5(org.eu.thedoc.valbenex.R.string.dialog_btn_no);
                launcher2.getClass();
                // Request code 5 tells this confirmation apart from others, such as the repository
                // delete, which uses 2.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showConfirmationDialog(fragmentManager2, title, str, positiveBtn, negativeBtn, 5);
                return;
            }
            case 2: {
                org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment fragment2 = (org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment) t;
                fragment2.listener.onThemeSelected(fragment2.theme);
                fragment2.A6(false, false);
                return;
            }
            case 3: {
                // Toggle the mount flag and persist it to the repository's config file
                org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment3 = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) t;
                org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel = fragment3.repository;
                boolean mount = !repositoryModel.isUnmounted();
                repositoryModel.setUnmounted(mount);
                android.content.Context context = fragment3.K5();
                org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel2 = fragment3.repository;
                // This reads the flag after the toggle, so the config gets the new state. An
                // unmounted repository writes mount false.
                boolean mount2 = !repositoryModel2.isUnmounted();
                com.fasterxml.jackson.dataformat.toml.TomlMapper mapper = repoconfig.RepositoryConfigs.tomlMapper;
                org.eu.thedoc.valbenex.databases.models.RepositoryConfig repoConfig = repoconfig.RepositoryConfigs.read(context, android.net.Uri.parse(repositoryModel2.getUri()));
                // If no config can be read, only the in-memory flag changes. The listener and
                // toast below still run.
                if (repoConfig != null) {
                    repoConfig.mount = mount2;
                    android.net.Uri repoUri2 = android.net.Uri.parse(repositoryModel2.getUri());
                    try {
                        documents.DocumentNode configDoc = repoconfig.RepositoryConfigs.getConfigFile(context, repoUri2);
                        if (configDoc != null) {
                            java.lang.String data;
                            // A serialization failure is logged and leaves the config file
                            // untouched rather than writing partial data.
                            try {
                                data = repoconfig.RepositoryConfigs.tomlMapper.writerFor(org.eu.thedoc.valbenex.databases.models.RepositoryConfig.class).writeValueAsString(repoConfig);
                            } catch (java.lang.Exception e) {
                                logging.Timber.e(e);
                                data = null;
                            }
                            if (data != null) {
                                app.markdown.editor.DocumentFiles.writeText(context, configDoc.getUri().toString(), data);
                                java.lang.Object[] objArr = {configDoc.getUri(), data};
                                logging.Timber.i("%s \n%s", objArr);
                            }
                        }
                    } catch (java.lang.Exception e) {
                        logging.Timber.e(e);
                    }
                }
                // This runs whether or not the config write succeeded, because write errors are
                // only logged.
                fragment3.listener.onRepositoryUpdated(fragment3.repository);
                fragment3.showToast(fragment3.P5(org.eu.thedoc.valbenex.R.string.toast_success));
                fragment3.A6(false, false);
                return;
            }
            // Any kind other than 0 to 3 expects a StorageScreen and notifies each of its
            // listeners in turn.
            default: {
                java.util.Iterator it = java.util.Collections.unmodifiableSet(((org.eu.thedoc.storage.screens.StorageScreen) t).listeners).iterator();
                while (it.hasNext()) {
                    org.eu.thedoc.storage.screens.StoragePresenter.StorageCallbacks listener = (org.eu.thedoc.storage.screens.StoragePresenter.StorageCallbacks) it.next();
                    listener.onNavigationClick();
                }
                return;
            }
        }
    }
}
