/*
 * Backs two callbacks whose target types differ: the security setting that turns the screen-lock
 * passcode on or off, and the sync popup menu of a repository sheet. The preference handler starts
 * the passcode screen only when the request would change the saved state. It always returns false,
 * so the framework does not store the chosen value itself. The menu handler maps each item id to a
 * sync mechanism, a folder picker, a manual sync, a log dialog or a switch back to local storage.
 */
package app.notes.ui;

import timber.log.Timber;

/**
 * Like RepoSyncListener, this is one object behind several callbacks, and the type of target
 * depends on which method runs. (The note screen's doodle result and two library factories the
 * shrinker had merged in here are not part of it.)
 */
public final class SyncMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, androidx.preference.Preference.OnPreferenceChangeListener {
    public final java.lang.Object target;

    public SyncMenuListener(java.lang.Object target) {
        this.target = target;
    }

    /**
     * Sets or clears the screen-lock passcode depending on the selected value.
     */
    @Override
    public boolean onPreferenceChange(androidx.preference.Preference preference, java.lang.Object o) {
        org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment settingsSecurityFragment = (org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment) this.target;
        java.lang.String value = (java.lang.String) o;
        Timber.d("value: %s", value);
        // An empty string means no passcode hash is saved under the screen-lock key.
        java.lang.String prefStoredPass = settingsSecurityFragment.getPreferenceManager().getSharedPreferences().getString(settingsSecurityFragment.getString(org.eu.thedoc.valbenex.R.string.prefs_encryption_screen_lock_hash), "");
        // A null value throws NullPointerException here, before the switch runs.
        value.getClass();
        switch (value) {
            case "0": {
                // Value "0" leads to clearing. With a passcode saved, the passcode screen is
                // launched with the stored hash so the user verifies first. With none saved,
                // nothing happens.
                if (!prefStoredPass.isEmpty()) {
                    settingsSecurityFragment.showInfo("Verify before clearing passcode");
                    settingsSecurityFragment.secondaryPickerLauncher.launch(new android.content.Intent(settingsSecurityFragment.requireContext(), (java.lang.Class<?>) org.eu.thedoc.valbenex.screens.PasscodeActivity.class).putExtra("args-pass-hash", prefStoredPass));
                }
                break;
            }
            case "1": {
                // Value "1" launches the passcode screen without a hash, through the other
                // launcher, and only when no passcode is saved yet.
                if (prefStoredPass.isEmpty()) {
                    settingsSecurityFragment.showInfo("Enter Passcode");
                    settingsSecurityFragment.storagePickerLauncher.launch(new android.content.Intent(settingsSecurityFragment.requireContext(), (java.lang.Class<?>) org.eu.thedoc.valbenex.screens.PasscodeActivity.class));
                }
                break;
            }
        }
        // Returning false keeps the preference from storing the new value; a value other than "0"
        // or "1" does nothing at all.
        return false;
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) this.target;
        int id = item.getItemId();
        // Picking a service sets that mechanism on the repository.
        if (id == org.eu.thedoc.valbenex.R.id.menu_sync_dropbox) {
            fragment.setSyncMechanism(fragment.repo, "DROPBOX");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_sftp) {
            fragment.setSyncMechanism(fragment.repo, "SFTP");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_webdav) {
            fragment.setSyncMechanism(fragment.repo, "WEBDAV");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit) {
            // Editing re-applies WEBDAV or SFTP through setSyncMechanism, but for DROPBOX it opens
            // the folder picker instead; any other mechanism, such as LOCAL, does nothing.
            java.lang.String str = fragment.repo.getSyncMechanism();
            str.getClass();
            switch (str) {
                case "WEBDAV": {
                    fragment.setSyncMechanism(fragment.repo, "WEBDAV");
                    break;
                }
                case "DROPBOX": {
                    fragment.openDropboxFolderPicker();
                    break;
                }
                case "SFTP": {
                    fragment.setSyncMechanism(fragment.repo, "SFTP");
                    break;
                }
            }
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit_sync) {
            // the first commit's listener.onSyncRequested: a manual sync of this repository
            org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker.requestManualSync(fragment.requireContext(), fragment.repo.getTitle(), null, true, true);
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_edit_show_sync_logs) {
            org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().fragmentComponents.getDialog();
            // The log dialog is shown on the parent fragment manager rather than on the sheet's
            // child manager.
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getParentFragmentManager();
            org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel = fragment.repo;
            launcher.getClass();
            org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment dialogFragment = new org.eu.thedoc.valbenex.common.dialog.synchronization.SynchronizationLogsDialogFragment();
            android.os.Bundle arguments = new android.os.Bundle();
            // The repository reaches the dialog as Gson JSON under the key args-repo-model.
            arguments.putString("args-repo-model", new com.google.gson.Gson().toJson(repositoryModel));
            dialogFragment.setArguments(arguments);
            app.markdown.editor.AndroidUtils.showDialogFragment(fragmentManager, dialogFragment, "sync-logs-dialog");
        } else if (id == org.eu.thedoc.valbenex.R.id.menu_sync_logout) {
            // Logging out sets the mechanism back to LOCAL.
            fragment.setSyncMechanism(fragment.repo, "LOCAL");
        }
        // Returning true marks every menu click as handled, including ids that match no branch.
        return true;
    }
}
