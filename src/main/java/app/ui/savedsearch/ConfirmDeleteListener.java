/*
 * Runs after the user confirms the saved-search reset prompt. It fetches the saved-search refresh
 * manager and the saved-search DAO of the current database from the dialog's composition. It then
 * queues a BackgroundTask, built with mode 4, on the manager's executor.
 */
package app.ui.savedsearch;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesRefreshManager;

import app.tasks.BackgroundTask;

public final class ConfirmDeleteListener implements ConfirmationDialogFragment.ConfirmationListener {

    public final SavedSearchDialogFragment dialog;

    public ConfirmDeleteListener(SavedSearchDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed(int positionOr) {
        SavedSearchesRefreshManager deleteRegistry = dialog.getComposition().getAppComponent().savedSearchesComponents.refreshManager;
        // The DAO comes from whichever database is current when the user confirms, not when the
        // listener was built.
        SavedSearchDao savedSearchDao = dialog.getComposition().getDatabase().getCurrentDatabase().savedSearchDao();
        deleteRegistry.executor.execute(new BackgroundTask(4, deleteRegistry, savedSearchDao));
    }
}
