/*
 * Opens a file picker for an SSH private key from the SFTP dialog. It makes sure .ssh/privatekeys
 * and .ssh/pubkeys exist under the app's files directory. It then creates a key watcher and a file
 * scan for each folder, and shows the file list dialog on the privatekeys folder.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.Context;
import android.view.View;

import java.io.File;

import app.tasks.KeyWatcherTask;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.valbenex.R;
import app.markdown.editor.AndroidUtils;

public final class SelectKeyClickListener implements View.OnClickListener {
    public final SFTPDialogFragment fragment;

    public SelectKeyClickListener(SFTPDialogFragment sFTPDialogFragment) {
        this.fragment = sFTPDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        SFTPDialogFragment sFTPDialogFragment = this.fragment;
        Context context = sFTPDialogFragment.requireContext();
        File sshDir = new File(context.getFilesDir(), ".ssh");
        File privateKeysDir = new File(sshDir, "privatekeys");
        File publicKeysDir = new File(sshDir, "pubkeys");
        // mkdirs runs only when the folder is missing, and the line is logged only if creation
        // succeeded; a failed creation is not reported.
        if (!privateKeysDir.exists() && privateKeysDir.mkdirs()) {
            Timber.e("created keys folder %s", privateKeysDir.getAbsolutePath());
        }
        if (!publicKeysDir.exists() && publicKeysDir.mkdirs()) {
            Timber.e("created keys folder %s", publicKeysDir.getAbsolutePath());
        }
        new KeyWatcherTask(privateKeysDir, publicKeysDir);
        new ScanFilesTask(context, privateKeysDir);
        new ScanFilesTask(context, publicKeysDir);
        // The pattern ".+" matches any non-empty file name, and the picker is given the key
        // "req-code-select-key" to identify this selection.
        AndroidUtils.showDialogFragment(sFTPDialogFragment.getChildFragmentManager(), FileListDialogFragment.newInstance(sFTPDialogFragment.getString(R.string.prefs_git_auth_key_select_title), ".+", privateKeysDir, "req-code-select-key"), "file-list-dialog-fragment");
    }
}
