/*
 * Listener registry whose views receive text through showMessage; it adds only that callback to
 * ListenerNotifier.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class DraftListPresenter extends ListenerNotifier<DraftListPresenter.DraftListView> {
    public interface DraftListView extends Listener {
        void showMessage(String message);
    }
}
