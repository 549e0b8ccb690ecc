/*
 * Sets up the private and public key folders under the app's .ssh directory, creating each one if
 * it is absent. It then builds a key watcher over both folders and file scanners for them.
 */
package app.tasks;

import timber.log.Timber;

import android.content.Context;

import java.io.File;


import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;

public final class SshKeyStore {

    public final File privateKeysDir;
    public final File publicKeysDir;
    public final KeyWatcherTask keyWatcher;
    public final ScanFilesTask publicKeyFiles;

    public SshKeyStore(Context mContext) {
        File mSshDir = new File(mContext.getFilesDir(), ".ssh");
        privateKeysDir = new File(mSshDir, "privatekeys");
        publicKeysDir = new File(mSshDir, "pubkeys");

        // Logs only when the folder was actually created; a failed mkdirs produces no message.
        if (!privateKeysDir.exists() && privateKeysDir.mkdirs()) {
            Timber.d("created keys folder %s", privateKeysDir.getAbsolutePath());
        }
        if (!publicKeysDir.exists() && publicKeysDir.mkdirs()) {
            Timber.d("created keys folder %s", publicKeysDir.getAbsolutePath());
        }

        keyWatcher = new KeyWatcherTask(privateKeysDir, publicKeysDir);
        new ScanFilesTask(mContext, privateKeysDir);
        publicKeyFiles = new ScanFilesTask(mContext, publicKeysDir);
    }
}
