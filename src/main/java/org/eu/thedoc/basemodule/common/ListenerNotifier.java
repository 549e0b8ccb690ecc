package org.eu.thedoc.basemodule.common;

import java.util.Collections;

/**
 * Listeners are reached through a task on the shared main-thread executor rather than directly on
 * the calling thread.
 */
public abstract class ListenerNotifier<LISTENER_CLASS extends ListenerNotifier.Listener>
        extends ListenerRegistry<LISTENER_CLASS> {


    public final void notifyListeners(String message) {
        // Runs the dispatch task on the main-thread executor; every listener gets the same message.
        mainExecutor.execute(() -> {
            for (LISTENER_CLASS callback : Collections.unmodifiableSet(listeners)) {
                callback.onMessage(message);
            }
        });
    }

    /**
     * Forwards to notifyListeners, so a message received here is broadcast again instead of
     * handled.
     */
    public void onMessage(String message){
        notifyListeners(message);
    }

    public interface Listener {
        void onMessage(String message);
    }


}
