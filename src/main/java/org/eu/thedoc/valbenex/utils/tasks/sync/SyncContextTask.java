/*
 * Holds a Context next to the inherited listener set and adds no behaviour of its own.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SyncContextTask extends ListenerNotifier<ListenerNotifier.Listener> {
    public final Context context;

    public SyncContextTask(Context context) {
        this.context = context;
    }
}
