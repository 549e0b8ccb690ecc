/*
 * Calls onSnippetsChanged on each listener of the given SnippetsManager, on whichever thread runs
 * the task; it posts nothing to another executor itself.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.Collections;

public final class NotifyListenersTask implements Runnable {
    public final SnippetsManager manager;

    public NotifyListenersTask(SnippetsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (final SnippetsManager.OnSnippetsChangedListener listener :
                Collections.unmodifiableSet(manager.listeners)) {
            listener.onSnippetsChanged();
        }
    }
}
