/*
 * Runs when the user confirms the dialog. It queues an ActionRunnable with code 3 on the executor
 * of the bin controller's presenter, for the folder the bin fragment has currently selected.
 */
package app.recyclebin;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;

import app.tasks.ActionRunnable;

public final class ConfirmDeleteCallback implements ConfirmationDialogFragment.ConfirmationListener {
    public final BinFragment fragment;

    public ConfirmDeleteCallback(BinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(int result) {
        BinFragment fragment = this.fragment;
        ListenerRegistry registry = fragment.binController.presenter;
        // Read at confirmation time, so it is the folder most recently stored by
        // FragmentResultObserver's case 0; the dialog's result code is not used.
        RepositoryModel folder = fragment.selectedFolder;
        registry.executor.execute(new ActionRunnable(3, registry, folder));
    }
}
