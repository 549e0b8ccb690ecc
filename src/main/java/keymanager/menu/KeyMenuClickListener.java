package keymanager.menu;

import android.view.MenuItem;

import androidx.appcompat.widget.s0_2;

import app.markdown.editor.Clipboards;
import app.markdown.editor.ThreadPools;
import app.notes2.TaskRunnable;
import app.tasks5.SshKeyStore;
import storage.FileItem;

import org.eu.thedoc.valbenex.screens.keymanager.KeyFragment;

/**
 * Handles popup menu clicks for one key by matching the clicked item's title against copyTitle and
 * deleteTitle, so both must equal the menu titles exactly. A title matching neither does nothing.
 */
public final class KeyMenuClickListener implements s0_2.a_2 {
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
        String str = item.getTitle().toString();
        boolean equals = str.equals(this.copyTitle);
        KeyFragment fragment = this.fragment;
        FileItem fileItem = this.key;
        if (!equals) {
            if (str.equals(this.deleteTitle)) {
                SshKeyStore sshKeyStore = fragment.component;
                String title = fileItem.getTitle();
                KeyTaskCallback callback = new KeyTaskCallback(fragment);
                // Deletion runs on the background executor, and KeyTaskCallback reports the result
                // back to the fragment.
                ThreadPools.getInstance().backgroundExecutor.execute(new TaskRunnable(sshKeyStore, title, callback, 1));
                return false;
            }
            return false;
        }
        // Copies the key's content, not its title.
        Clipboards.copyToClipboard(fragment.requireContext(), fileItem.getContent(), false);
        // Every branch returns false, including after a click is handled.
        return false;
    }
}
