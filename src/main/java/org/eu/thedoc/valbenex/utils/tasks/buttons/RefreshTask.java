/*
 * Notifier whose listeners get onRefresh; ActionRunnable with kind 0 triggers it for every
 * listener.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class RefreshTask extends ListenerNotifier<RefreshTask.Callbacks> {

    public interface Callbacks extends ListenerNotifier.Listener {
        void onRefresh();
    }

}
