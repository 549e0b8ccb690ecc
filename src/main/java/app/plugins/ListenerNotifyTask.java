/*
 * Delivers one loaded plugin list and its refresh flag to each listener registered on the manager,
 * in the set's iteration order. Every listener receives the same list instance, so a listener that
 * modifies it affects the listeners after it.
 */
package app.plugins;

import java.util.ArrayList;
import java.util.Collections;

public final class ListenerNotifyTask implements Runnable{

    public final PluginManager manager;
    public final ArrayList<PluginItem> items;
    public final boolean refresh;

    public ListenerNotifyTask(PluginManager manager, ArrayList<PluginItem> items, boolean refresh) {
        this.manager = manager;
        this.items = items;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        for(PluginManager.PluginListener listener: Collections.unmodifiableSet(manager.listeners)){
            listener.onPluginsLoaded(items, refresh);
        }
    }
}
