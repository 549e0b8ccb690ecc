/*
 * Listener registry for snippet changes; NotifyListenersTask calls onSnippetsChanged on each
 * listener it holds.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Manager for snippet changes
 */
public final class SnippetsManager extends ListenerNotifier<SnippetsManager.OnSnippetsChangedListener> {

    public interface OnSnippetsChangedListener extends ListenerNotifier.Listener {
        void onSnippetsChanged();
    }

}
