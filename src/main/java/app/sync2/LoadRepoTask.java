package app.sync2;

import app.crypto2.TaskRunnable;
import app.markdown.editor.ThreadPools;
import dispatch.MessageTask;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

/**
 * Background lookup of a notebook by title; the result or an error is posted to the main thread.
 */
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
        NotebookDao databaseRepo = repoDao;
        String repoName = this.repoName;
        NotebookModel repo = databaseRepo.getByTitle(repoName);
        String uri = this.uri;

        // A found notebook is handed on with the uri; a missing one yields "Can't find repository
        // " plus the name.
        if (repo != null) {
            resultExecutor.execute(new TaskRunnable(presenter, repo, uri));
        } else {
            String error = ("Can't find repository " + repoName);
            resultExecutor.execute(new MessageTask(3, presenter, error));
        }
    }
}
