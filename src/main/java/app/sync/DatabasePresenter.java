package app.sync;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Presenter whose views hear when a notebook database finishes loading or has been deleted.
 */
public final class DatabasePresenter extends ListenerNotifier<DatabasePresenter.View> {
    public interface View extends ListenerNotifier.Listener {
        /**
         * Called when the database has been loaded
         */
        void onDatabaseLoaded(RepositoryModel entry);

        /**
         * Called when the database has been deleted
         * successfully
         */
        void onDatabaseDeleted();

    }
}
