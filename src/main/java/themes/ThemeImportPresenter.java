package themes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * The ThemeImportPresenter is responsible for importing markdown themes from files
 * into the application's local data store.
 * It extends {@link ListenerNotifier} to notify listeners about the results
 * of the import operation.
 */
public final class ThemeImportPresenter extends ListenerNotifier<ThemeImportPresenter.ImportCallback> {

    /**
     * The application context, used for reading the files to import.
     */
    public final Context context;

    /**
     * Constructor for ThemeImportPresenter.
     *
     * @param context The application context, used for reading the files to import.
     */
    public ThemeImportPresenter(Context context) {
        // ImportTask reads the text of each URI through this context. It also reports errors and
        // queues its completion task through this presenter.
        this.context = context;
    }

    /**
     * Callback interface for theme import operations.
     */
    public interface ImportCallback extends Listener {

        /**
         * Called when themes have been imported.
         */
        void onImported();

    }
}
