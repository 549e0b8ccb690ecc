/*
 * On a long press, tells every commit-action listener of the controller, reached through the
 * adapter's host, to copy the bound commit.
 */
package app.vcs.commits;

import android.view.View;

import java.util.Collections;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.valbenex.screens.vcs.CommitController;

public final class CommitLongClickListener implements View.OnLongClickListener {

    public final CommitAdapter adapter;
    public final RevCommit commit;

    public CommitLongClickListener(CommitAdapter adapter, RevCommit commit) {
        this.adapter = adapter;
        this.commit = commit;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The read-only wrapper is a view over the listener set, not a copy.
        for (CommitController.OnCommitActionListener listener : Collections.unmodifiableSet(adapter.host.controller.listeners)) {
            listener.onCommitCopy(commit);
        }
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
