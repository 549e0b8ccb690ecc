/*
 * Abstract screen target whose listeners receive copy and checkout requests for one Git commit.
 */
package org.eu.thedoc.valbenex.screens.vcs;

import androidx.annotation.NonNull;

import app.ui.base.BibTexScreenTarget;

import org.eclipse.jgit.revwalk.RevCommit;

public abstract class CommitController extends BibTexScreenTarget<CommitController.OnCommitActionListener> {
    public interface OnCommitActionListener {
        void onCommitCopy(@NonNull RevCommit commit);
        void onCommitCheckout(@NonNull RevCommit commit);
    }
}
