/*
 * Listener registry for draft deletion; DeleteDraftTask calls onDeleted on each listener after a
 * successful delete.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class DraftDeletePresenter extends ListenerNotifier<DraftDeletePresenter.DeleteListener> {
    public interface DeleteListener extends Listener {
        void onDeleted();
    }
}
