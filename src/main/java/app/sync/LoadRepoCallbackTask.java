/*
 * Looks up a repository by title and answers the single supplied callback, not the presenter's
 * registered listeners, on the presenter's main executor.
 */
package app.sync;

import app.markdown.editor.ThreadPools;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class LoadRepoCallbackTask implements Runnable {

    public final RepoLookupPresenter presenter;
    public final NotebookDao repoDao;
    public final String repoName;
    public final RepoLookupPresenter.Listener callback;

    public LoadRepoCallbackTask(RepoLookupPresenter repoLookupPresenter, NotebookDao repoDao, String repoName, RepoLookupPresenter.Listener callback) {
        this.presenter = repoLookupPresenter;
        this.repoDao = repoDao;
        this.repoName = repoName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ThreadPools.MainThreadExecutor resultExecutor = presenter.mainExecutor;
        String repoName = this.repoName;
        // The lookup runs on whatever thread executes this task; only the result delivery moves to
        // the main executor.
        RepositoryModel repo = repoDao.getByTitle(repoName);
        RepoLookupPresenter.Listener callback = this.callback;

        if (repo != null) {
            // No URI accompanies this path, so onRepoLoaded receives null for it.
            resultExecutor.execute(() -> callback.onRepoLoaded(repo, null));
        } else {
            // The error carries only the repository name, not a message.
            resultExecutor.execute(() -> callback.onError(repoName));
        }
    }
}
