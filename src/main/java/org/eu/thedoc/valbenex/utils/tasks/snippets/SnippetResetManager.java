/*
 * Listener registry for resetting snippets to their defaults; ResetSnippetsTask reports failure
 * through its notifyListeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SnippetResetManager extends ListenerNotifier<SnippetResetManager.ResetListener> {

    public interface ResetListener extends ListenerNotifier.Listener {
        void onResetDone();
    }
}
