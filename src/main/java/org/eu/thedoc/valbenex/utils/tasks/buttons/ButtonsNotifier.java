/*
 * Listener registry for button changes; ButtonTask with kind 0 calls onButtonsChanged on each
 * registered listener, iterating a read-only view of the set.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ButtonsNotifier extends ListenerNotifier<ButtonsNotifier.Listener> {
    /* ===== ButtonsNotifier.Listener ===== */

    public interface Listener extends ListenerNotifier.Listener {

        void onButtonsChanged();
    }
}
