/*
 * Looks up a repository by title and broadcasts the result to every listener registered on the
 * presenter, moving to its main executor for delivery; RepoLookupPresenter.loadRepository
 * schedules it on the presenter's executor.
 */
package app.sync;

import app.markdown.editor.ThreadPools;
import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class LoadRepoTask implements Runnable  {

    public final RepoLookupPresenter presenter;
    public final NotebookDao repoDao;
    public final String repoName;
    public final String uri;

    public LoadRepoTask(RepoLookupPresenter repoLookupPresenter, NotebookDao repoDao, String repoName, String uri) {
        this.presenter = repoLookupPresenter;
        this.repoDao = repoDao;
        this.repoName = repoName;
        this.uri = uri;
    }


    @Override
    public final void run() {
        ThreadPools.MainThreadExecutor resultExecutor = presenter.mainExecutor;
        String repoName = this.repoName;
        RepositoryModel repo = repoDao.getByTitle(repoName);
        // The caller's URI is passed unchanged to onRepoLoaded; the lookup itself uses only the
        // title.
        String uri = this.uri;

        if (repo != null) {
            resultExecutor.execute(() -> {
                // Iterates a read-only wrapper over the listener set, so no listener can change
                // the set through this reference during delivery.
                for (RepoLookupPresenter.Listener listener : Collections.unmodifiableSet(presenter.listeners)) {
                    listener.onRepoLoaded(repo, uri);
                }
            });
        } else {
            // For a name "notes", listeners receive "Can't find repository notes".
            String error = ("Can't find repository " + repoName);
            resultExecutor.execute(() -> {
                for (RepoLookupPresenter.Listener listener : Collections.unmodifiableSet(presenter.listeners)) {
                    listener.onError(error);
                }
            });
        }
    }
}
