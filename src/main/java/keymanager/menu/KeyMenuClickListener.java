/*
 * Handles a key's popup menu by matching the clicked item's title against two titles given at
 * construction. The copy title puts the key's content on the clipboard. The delete title removes
 * the key's files on a worker thread and then calls KeyTaskCallback, which shows a success message
 * and rescans. Any other title does nothing.
 */
package keymanager.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.markdown.editor.Clipboards;
import app.markdown.editor.ThreadPools;
import app.tasks.SshKeyStore;
import storage.FileItem;

import java.io.File;

import org.eu.thedoc.valbenex.screens.keymanager.KeyFragment;

public final class KeyMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final KeyFragment fragment;
    public final String copyTitle;
    public final FileItem key;
    public final String deleteTitle;

    public KeyMenuClickListener(KeyFragment fragment, String copyTitle, FileItem key, String deleteTitle) {
        this.fragment = fragment;
        this.copyTitle = copyTitle;
        this.key = key;
        this.deleteTitle = deleteTitle;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Items are told apart by their displayed title, so copyTitle and deleteTitle must match
        // the menu text exactly; copy is tested first if both are equal.
        String title = item.getTitle().toString();
        boolean equals = title.equals(this.copyTitle);
        KeyFragment fragment = this.fragment;
        FileItem fileItem = this.key;
        if (!equals) {
            if (title.equals(this.deleteTitle)) {
                SshKeyStore sshKeyStore = fragment.component;
                String keyName = fileItem.getTitle();
                KeyTaskCallback callback = new KeyTaskCallback(fragment);
                // The file work runs on the shared worker pool, off the thread that delivered the
                // click.
                ThreadPools.getInstance().workers.execute(() -> {
                    // Both halves of a key pair share the key name, one in each directory. Delete
                    // results are not checked; the callback runs on the main executor either way.
                    File privKeyFile = new File(sshKeyStore.privateKeysDir, keyName);
                    File pubKeyFile = new File(sshKeyStore.publicKeysDir, keyName);
                    if (privKeyFile.exists()) {
                        privKeyFile.delete();
                    }
                    if (pubKeyFile.exists()) {
                        pubKeyFile.delete();
                    }
                    ThreadPools.getInstance().mainExecutor.execute(() -> callback.onNameChosen(keyName));
                });
                return false;
            }
            return false;
        }
        Clipboards.copyToClipboard(fragment.requireContext(), fileItem.getContent(), false);
        // Every path returns false, which reports the click as not consumed.
        return false;
    }
}
