/*
 * Deletes one draft row through the DAO and reports the outcome to the delete presenter's
 * listeners. A positive affected-row count counts as success, and each listener's onDeleted then
 * runs on the presenter's main executor; zero rows instead sends a message with the draft id
 * through notifyListeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;

public final class DeleteDraftTask implements Runnable {
    public final DraftDeletePresenter presenter;
    public final NoteDraftDao dao;
    public final NoteDraftModel model;

    public DeleteDraftTask(DraftDeletePresenter presenter, NoteDraftDao dao, NoteDraftModel model) {
        this.presenter = presenter;
        this.dao = dao;
        this.model = model;
    }

    @Override
    public void run() {
        if (dao.delete(model) > 0) {
            presenter.mainExecutor.execute(() -> {
                for (DraftDeletePresenter.DeleteListener listener : presenter.listeners) {
                    listener.onDeleted();
                }
            });
        } else {
            presenter.notifyListeners("Can't delete " + model.getId());
        }
    }
}
