package app.sync2;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

public final class RepoLookupPresenter extends ListenerNotifier<RepoLookupPresenter.View2> {

    /**
     * Runs the lookup on the background executor; LoadRepoTask later posts the outcome through the
     * main executor.
     */
    public final void loadRepository(NotebookDao repoDao, String repoName, String uri) {
        backgroundExecutor.execute(new LoadRepoTask(this, repoDao, repoName, uri));
    }

    public interface View2 extends ListenerNotifier.Listener {
        void onRepoLoaded(NotebookModel repo, String uri);

        void onError5(String error);
    }
}
