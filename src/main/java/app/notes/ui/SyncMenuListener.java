package app.notes.ui;

import timber.log.Timber;

/**
 * Like RepoSyncListener, this is one object behind several callbacks, and the type of target
 * depends on which method runs.
 */
public final class SyncMenuListener implements com.google.android.material.navigation.NavigationView.b_2, androidx.activity.result.ActivityResultCallback, org.eclipse.jgit.transport.resolver.ReceivePackFactory, PopupMenu.OnMenuItemClickListener, instances.InstanceConstructor, androidx.preference.Preference.b_2 {
    public final java.lang.Object target;

    public SyncMenuListener(java.lang.Object target) {
        this.target = target;
    }

    /**
     * Sets or clears the screen-lock passcode depending on the selected value.
     */
    @Override
    public boolean b(java.lang.Object o) {
        org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment settingsSecurityFragment = (org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment) this.target;
        java.lang.String value = (java.lang.String) o;
        java.lang.Object[] objArr = {value};
        logging.Timber.d("value: %s", objArr);
        // An empty stored hash means no passcode is set.
        java.lang.String prefStoredPass = settingsSecurityFragment.getDependencies().settings.getPreferences().getString(settingsSecurityFragment.getString(org.eu.thedoc.valbenex.R.string.prefs_encryption_screen_lock_hash), "");
        // A null value throws NullPointerException here, before the switch.
        value.getClass();
        switch (value) {
            // "0" needs the existing passcode verified first, so the stored hash is handed to
            // PasscodeActivity for that check. With no stored hash, nothing is launched.
            case "0": {
                if (!prefStoredPass.isEmpty()) {
                    settingsSecurityFragment.showToast("Verify before clearing passcode");
                    settingsSecurityFragment.secondaryPickerLauncher.launch(new android.content.Intent(settingsSecurityFragment.requireContext(), (java.lang.Class<?>) org.eu.thedoc.valbenex.screens.PasscodeActivity.class).putExtra("args-pass-hash", prefStoredPass));
                }
                break;
            }
            // "1" asks for a new passcode only when none is stored. Otherwise nothing happens.
            case "1": {
                if (prefStoredPass.isEmpty()) {
                    settingsSecurityFragment.showToast("Enter Passcode");
                    settingsSecurityFragment.storagePickerLauncher.launch(new android.content.Intent(settingsSecurityFragment.requireContext(), (java.lang.Class<?>) org.eu.thedoc.valbenex.screens.PasscodeActivity.class));
                }
                break;
            }
        }
        // Returns false for every value, including values that launch an activity.
        return false;
    }

    @Override
    public org.eclipse.jgit.transport.ReceivePack create(java.lang.Object o, org.eclipse.jgit.lib.Repository repository) {
        org.eclipse.jgit.transport.Daemon daemon = (org.eclipse.jgit.transport.Daemon) this.target;
        org.eclipse.jgit.transport.DaemonClient client = (org.eclipse.jgit.transport.DaemonClient) o;
        return org.eclipse.jgit.transport.Daemon.b(daemon, client, repository);
    }

    @Override
    public java.lang.Object construct() {
        java.lang.String msg = (java.lang.String) this.target;
        // Always throws. Target is the error message, and every call to construct fails with it.
        throw new com.google.gson.JsonIOException(msg);
    }

    @Override
    public void onActivityResult(java.lang.Object o) {
        org.eu.thedoc.valbenex.screens.note.NoteFragment noteFragment = (org.eu.thedoc.valbenex.screens.note.NoteFragment) this.target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        noteFragment.getClass();
        // Needs RESULT_OK and data. Every other path only logs.
        if (result.getResultCode() == -1 && result.getData() != null) {
            java.lang.String filePath = result.getData().getStringExtra("args-file-path");
            if (!app.markdown.editor.EditorTextUtils.isBlank(filePath)) {
                java.io.File attachment = new java.io.File(filePath);
                java.lang.String attachmentPrefix = noteFragment.preferences.getString(org.eu.thedoc.valbenex.R.string.prefs_note_editor_attachment_drawing_prefix_key, org.eu.thedoc.valbenex.R.string.prefs_note_editor_attachment_drawing_prefix_default_value);
                // The copied attachment is always named as a PNG with the configured drawing
                // prefix, whatever the source file is.
                java.lang.String attachmentName = noteFragment.buildAttachmentName(attachmentPrefix, utils.ImageEditFormat.PNG.extension);
                android.net.Uri contentUri = android.net.Uri.fromFile(attachment);
                noteFragment.getComposition().getControllers().attachmentsController.copyAttachment(noteFragment.copyListener, noteFragment.noteState.attachmentFolder, contentUri, attachmentName, true, "request-copy-doodle");
            } else {
                java.lang.Object[] emptyObjArr = new java.lang.Object[0];
                logging.Timber.i("filePath null", emptyObjArr);
            }
        } else {
            java.lang.Object[] emptyObjArr2 = new java.lang.Object[0];
            logging.Timber.i("result null", emptyObjArr2);
        }
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) this.target;
        int id = item.getItemId();
        if (id == org.eu.thedoc.valbenex.R.id.menu_sync_dropbox) {
            fragment.setSyncMechanism(fragment.repository, "DROPBOX");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_sftp) {
            fragment.setSyncMechanism(fragment.repository, "SFTP");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_webdav) {
            fragment.setSyncMechanism(fragment.repository, "WEBDAV");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit) {
            // Edit reopens the current mechanism. Only Dropbox goes to the folder picker, and any
            // other value, such as "LOCAL", does nothing.
            java.lang.String str = fragment.repository.getSyncMechanism();
            // A null mechanism throws NullPointerException here, before the switch.
            str.getClass();
            switch (str) {
                case "WEBDAV": {
                    fragment.setSyncMechanism(fragment.repository, "WEBDAV");
                    break;
                }
                case "DROPBOX": {
                    fragment.pickDropboxFolder();
                    break;
                }
                case "SFTP": {
                    fragment.setSyncMechanism(fragment.repository, "SFTP");
                    break;
                }
            }
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit_sync) {
            fragment.listener.onSyncRequested(fragment.repository);
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit_show_sync_logs) {
            org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().fragmentComponents.getDialog();
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getParentFragmentManager();
            org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel = fragment.repository;
            launcher.getClass();
            org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment dialogFragment = new org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment();
            android.os.Bundle arguments = new android.os.Bundle();
            // The repository is passed to the logs dialog as JSON under "args-repo-model".
            arguments.putString("args-repo-model", new json.JsonConverter().toJson(repositoryModel));
            dialogFragment.setArguments(arguments);
            utils.FragmentUtils.showDialogFragment(fragmentManager, dialogFragment, "sync-logs-dialog");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_logout) {
            // Logout switches the repository back to "LOCAL".
            fragment.setSyncMechanism(fragment.repository, "LOCAL");
        }
        // Returns true for every item id, including ids that no branch handles.
        return true;
    }
}
