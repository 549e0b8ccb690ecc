/*
 * Listener registry whose views get one onReset callback; it adds nothing else to
 * ListenerNotifier.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ShortcutResetPresenter extends ListenerNotifier<ShortcutResetPresenter.ResetView> {
    public interface ResetView extends Listener {
        void onReset();
    }
}
