/*
 * Listener registry whose views receive a name through showResult; it adds nothing else to
 * ListenerNotifier.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ShortcutSearchPresenter extends ListenerNotifier<ShortcutSearchPresenter.SearchView2> {
    public interface SearchView2 extends Listener {
        void showResult(String name);
    }
}
