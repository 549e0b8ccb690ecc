package britetec;

import timber.log.Timber;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;


import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.AppDatabase;

public final class PopulateYamlManager extends ListenerNotifier<PopulateYamlManager.PopulatedListener> {
    /**
     * Static, so the map is shared by all managers, with one entry per thread name.
     */
    public static final ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();
    public interface PopulatedListener extends ListenerNotifier.Listener {
        void onPopulated();
    }

    /**
     * Returns at once, and the work runs on the worker executor. The outcome arrives as onPopulated
     * or as an error string through notifyListeners.
     */
    public final void overridePopulate(AttributePopulators populators, AppDatabase appDatabase, boolean override) {

        Object[] args = {Boolean.valueOf(override)};
        Timber.i("override %s", args);
        PopulateYamlTask populateYamlTask = new PopulateYamlTask(this, override, populators, appDatabase);
        this.executor.execute(populateYamlTask);
    }
}
