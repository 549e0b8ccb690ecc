/*
 * Gives each listener registry the main-thread executor and worker pool of the shared ThreadPools
 * instance, fetched once per object in an instance initializer.
 */
package org.eu.thedoc.basemodule.common;

import app.markdown.editor.ThreadPools;

import java.util.concurrent.ExecutorService;

public abstract class ListenerRegistry<LISTENER_CLASS> extends BaseObservable<LISTENER_CLASS> {
    public final ThreadPools.MainThreadExecutor mainExecutor;
    public final ExecutorService executor;



    {
        mainExecutor = ThreadPools.getInstance().mainExecutor;
        executor = ThreadPools.getInstance().workers;

    }
}
