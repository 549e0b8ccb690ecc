package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.Context;
import android.view.View;

import java.io.File;

import app.tasks5.KeyWatcherTask;
import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.valbenex.R;
import app.markdown.editor.AndroidUtils;

/**
 * Opens a file picker over the privatekeys folder under the app's .ssh directory, creating the key
 * folders first.
 */
public final class SelectKeyClickListener implements View.OnClickListener {
    public final SFTPDialogFragment fragment;

    public SelectKeyClickListener(SFTPDialogFragment sFTPDialogFragment) {
        this.fragment = sFTPDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        SFTPDialogFragment sFTPDialogFragment = this.fragment;
        Context requireContext = sFTPDialogFragment.requireContext();
        File file = new File(requireContext.getFilesDir(), ".ssh");
        File file2 = new File(file, "privatekeys");
        File file3 = new File(file, "pubkeys");
        // Each folder is created only if absent, and a log line is written only when mkdirs
        // succeeds. A failed mkdirs is not reported and the picker still opens.
        if (!file2.exists() && file2.mkdirs()) {
            Timber.e("created keys folder %s", file2.getAbsolutePath());
        }
        if (!file3.exists() && file3.mkdirs()) {
            Timber.e("created keys folder %s", file3.getAbsolutePath());
        }
        new KeyWatcherTask(file2, file3);
        new ScanFilesTask(requireContext, file2);
        new ScanFilesTask(requireContext, file3);
        // The ".+" pattern accepts any non-empty file name. The result comes back under
        // "req-code-select-key".
        AndroidUtils.showDialogFragment(sFTPDialogFragment.getChildFragmentManager(), FileListDialogFragment.newInstance(sFTPDialogFragment.getString(R.string.prefs_git_auth_key_select_title), ".+", file2, "req-code-select-key"), "file-list-dialog-fragment");
    }
}
