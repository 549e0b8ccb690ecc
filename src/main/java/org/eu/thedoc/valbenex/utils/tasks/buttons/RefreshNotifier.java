/*
 * Listener registry whose single callback, onButtonInserted, takes no arguments, so listeners
 * learn that an insertion happened but not which button.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class RefreshNotifier extends ListenerNotifier<RefreshNotifier.Listener> {
    /* ===== RefreshNotifier.Listener ===== */

    public interface Listener extends ListenerNotifier.Listener {

        void onButtonInserted();
    }
}
