package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eu.thedoc.valbenex.screens.vcs.VCSFragment;

import git.CommitTask;

/**
 * A branch picked in the history screen's branch menu is checked out; the items carry only the
 * branch's short name as their title.
 */
public final class BranchMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final VCSFragment fragment;

    public BranchMenuListener(VCSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Ref ref = (Ref) fragment.branches.get(String.valueOf(item.getTitle()));
        if (ref == null) {
            return false;
        }
        CommitTask task = fragment.commitTask;
        String branch = Repository.shortenRefName(ref.getName());
        task.executor.execute(() -> task.checkout(branch));
        return true;
    }
}
