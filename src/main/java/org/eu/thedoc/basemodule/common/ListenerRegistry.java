package org.eu.thedoc.basemodule.common;

import app.markdown.editor.ThreadPools;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Both executors come from the single ThreadPools instance, so every registry shares the same
 * pools.
 */
public abstract class ListenerRegistry<LISTENER_CLASS> {
    public final ThreadPools.MainThreadExecutor defaultListener;
    public final ExecutorService executor;
    /**
     * List of listeners
     */
    public final Set<LISTENER_CLASS> listeners;



    {
        defaultListener = ThreadPools.getInstance().mainExecutor;
        executor = ThreadPools.getInstance().workers;
        // A set over a ConcurrentHashMap ignores duplicate listeners and allows adding or removing
        // while another thread iterates.
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<>(1));
        //The newSetFromMap method is used to create a new set that is backed by this map
        //and it returns a Set<LISTENER_CLASS>

    }


    public void addListener(LISTENER_CLASS listener) {
        listeners.add(listener);
    }

    public void removeListener(LISTENER_CLASS listener) {
        listeners.remove(listener);
    }
}
