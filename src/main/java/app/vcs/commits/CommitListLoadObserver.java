/*
 * Reacts to each emitted repository model by opening a GitRepository and storing it and its commit
 * and ref tasks on the fragment. The fragment is registered as a listener on each task before that
 * task's loading work is handed to its executor, so results come back to the fragment. Any
 * exception along the way is shown as a message through the fragment.
 */
package app.vcs.commits;

import androidx.lifecycle.Observer;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.vcs.VCSFragment;

import git.GitRepository;
import git.RefLoadRunnable;
import git.RefTask;

public final class CommitListLoadObserver implements Observer<RepositoryModel> {

    public final VCSFragment fragment;

    public CommitListLoadObserver(VCSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(RepositoryModel input) {
        try {
            VCSFragment fragment = this.fragment;
            GitRepository _repo = new GitRepository(input);
            fragment.repository = _repo;

            fragment.commitTask = _repo.commitTask;
            // Registering before execute ensures the fragment is listening when the asynchronous
            // load reports back.
            fragment.commitTask.addListener(fragment);
            ListenerRegistry commitTask = fragment.commitTask;
            commitTask.executor.execute(fragment.commitTask::loadCommits);

            fragment.refTask = fragment.repository.refTask;
            fragment.refTask.addListener(fragment);
            RefTask refTask = fragment.refTask;
            refTask.executor.execute(new RefLoadRunnable(refTask));
        } catch (Exception e) {
            fragment.onMessage(e.toString());
        }
    }
}
