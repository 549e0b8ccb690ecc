package app.sync2;

import app.markdown.editor.ThreadPools;
import callbacks.FailureTask;
import callbacks.ResultTask;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

/**
 * Looks up a notebook by title off the main thread and reports to the single callback given.
 */
public final class LoadRepoCallbackTask implements Runnable {

    public final RepoLookupPresenter presenter;
    public final NotebookDao repoDao;
    public final String repoName;
    public final RepoLookupPresenter.View2 callback;

    public LoadRepoCallbackTask(RepoLookupPresenter repoLookupPresenter, NotebookDao repoDao, String repoName, RepoLookupPresenter.View2 callback) {
        this.presenter = repoLookupPresenter;
        this.repoDao = repoDao;
        this.repoName = repoName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ThreadPools.MainThreadExecutor resultExecutor = presenter.mainExecutor;
        NotebookDao databaseRepo = repoDao;
        String repoName = this.repoName;
        NotebookModel repo = databaseRepo.getByTitle(repoName);
        RepoLookupPresenter.View2 callback = this.callback;

        // Success carries the notebook; failure carries the requested name, so the callback can
        // tell which lookup failed.
        if (repo != null) {
            resultExecutor.execute(new ResultTask(1, callback, repo));
        } else {
            resultExecutor.execute(new FailureTask(2, callback, repoName));
        }
    }
}
