/*
 * Presenter that loads a repository by title on its executor and broadcasts the result, or a
 * not-found message, to registered listeners.
 */
package app.sync;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class RepoLookupPresenter extends ListenerNotifier<RepoLookupPresenter.Listener> {

    /**
     * Returns at once; listeners get the result later through LoadRepoTask on the main executor.
     */
    public final void loadRepository(NotebookDao repoDao, String repoName, String uri) {
        executor.execute(new LoadRepoTask(this, repoDao, repoName, uri));
    }

    public interface Listener extends ListenerNotifier.Listener {
        void onRepoLoaded(RepositoryModel repo, String uri);

        void onError(String error);
    }
}
