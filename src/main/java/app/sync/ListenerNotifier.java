/*
 * Delivers one key name and its exists flag to every listener registered on a KeyEventSource,
 * walking a read-only view of the listener set so the loop cannot remove entries.
 */
package app.sync;

import java.util.Collections;

public final class ListenerNotifier implements Runnable {
    public final KeyEventSource registry;
    public final String keyName;
    public final boolean exists;

    public ListenerNotifier(KeyEventSource registry, String keyName, boolean exists) {
        this.registry = registry;
        this.keyName = keyName;
        this.exists = exists;
    }

    @Override
    public final void run() {
        for (KeyEventSource.KeyListener listener : Collections.unmodifiableSet(
                registry.listeners)) {
            listener.onKeyChanged(keyName, exists);
        }
    }
}
