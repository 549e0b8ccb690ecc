/*
 * Deletes every draft off the main thread, then notifies the presenter's delete listeners on the
 * main executor. The DAO and the presenter are looked up when the dialog is confirmed.
 */
package app.drafts.ui;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesFragment;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftDeletePresenter;

/**
 * Confirmed reset: every draft is deleted and the delete listeners are told.
 */
public final class DeleteDraftConfirmListener implements ConfirmationDialogFragment.ConfirmationListener {
    public final DraftNotesFragment fragment;

    public DeleteDraftConfirmListener(DraftNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(int viewId) {
        DraftDeletePresenter presenter = fragment.getComposition().getTasks().drafts.deletePresenter;
        NoteDraftDao draftDao = fragment.getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
        // The notification is queued only after deleteAll returns, so listeners are never told
        // before the rows are gone. If deleteAll throws, no listener is told.
        presenter.executor.execute(() -> {
            draftDao.deleteAll();
            presenter.mainExecutor.execute(() -> presenter.listeners.forEach(DraftDeletePresenter.DeleteListener::onDeleted));
        });
    }
}
