/*
 * Holds one shared registry of Gate listeners and reports whether the first gate the listener set
 * yields is open; with no gates registered it reports false.
 */
package app.events;

import java.util.Collections;

public final class ListenerRegistry extends org.eu.thedoc.basemodule.common.BaseObservable<ListenerRegistry.Gate> {

    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public boolean hasOpenListener() {
        // Only the first registered gate decides.
        for (Gate gate : Collections.unmodifiableSet(this.listeners)) {
            return gate.isOpen();
        }
        return false;
    }

    public interface Gate {
        /**
         * Any gate that does not override this counts as closed.
         */
        default boolean isOpen() {
            return false;
        }
    }

}
