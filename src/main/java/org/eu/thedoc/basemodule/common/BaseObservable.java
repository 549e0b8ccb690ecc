package org.eu.thedoc.basemodule.common;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Root of the observables: a set of listeners that may be added or removed while another thread
 * iterates it. Fragments attach to these between onStart and onStop.
 */
public abstract class BaseObservable<LISTENER_CLASS> {

    public final Set<LISTENER_CLASS> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>(1));

    public void addListener(LISTENER_CLASS listener) {
        listeners.add(listener);
    }

    public void removeListener(LISTENER_CLASS listener) {
        listeners.remove(listener);
    }

    public interface Listener {
    }
}
