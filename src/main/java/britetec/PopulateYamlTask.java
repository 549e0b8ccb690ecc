/*
 * Refreshes the cached value counts of the primary and secondary populators and of each stored
 * attribute, holding a lock keyed by the running thread's name for the whole pass. With override
 * set, the generic populator's cache is cleared first. Success queues NotifyPopulatedTask on the
 * manager's executor, and an exception reaches listeners as its text. Unlocking and removing the
 * map entry happen in finally either way.
 */
package britetec;

import timber.log.Timber;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;


import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

import app.ui.savedsearch.SearchFieldExtractor;

public final class PopulateYamlTask implements Runnable {
    public final PopulateYamlManager manager;
    public final AppDatabase database;
    public final boolean override;
    public final AttributePopulators populators;
    public PopulateYamlTask(PopulateYamlManager populateYamlManager, boolean override, AttributePopulators populators, AppDatabase appDatabase) {
        this.manager = populateYamlManager;
        this.override = override;
        this.populators = populators;
        this.database = appDatabase;
    }

    @Override
    public final void run() {
        PopulateYamlManager populateYamlManager = this.manager;
        AppDatabase appDatabase = this.database;
        String name = Thread.currentThread().getName();
        ConcurrentHashMap<String, Lock> locks = PopulateYamlManager.locks;
        // SearchFieldExtractor creates the lock only when this thread name has no entry yet.
        Lock lock = locks.computeIfAbsent(name, new SearchFieldExtractor(2));
        // tryLock does not wait: if the lock is held, the whole pass is skipped with a warning.
        if (lock.tryLock()) {
            Object[] acquiredArgs = {name};
            Timber.i("acquired LOCK .thread %s", acquiredArgs);
            boolean override = this.override;
            AttributePopulators populators = this.populators;
            if (override) {
                // The primary and secondary populators also receive override, so they reload their
                // own entries without this clear.
                populators.genericPopulator.attributesById.clear();
                Timber.i("> cleared all values");
            }
            try {
                YamlAttributePopulator primaryPopulator = populators.primaryPopulator;
                YamlAttributePopulator genericPopulator = populators.genericPopulator;
                primaryPopulator.populateAttributes(primaryPopulator.attributeModel.getId(), appDatabase.noteDao(), override, "PopulateBriteTecDBUseCase::execute");
                YamlAttributePopulator secondaryPopulator = populators.secondaryPopulator;
                secondaryPopulator.populateAttributes(secondaryPopulator.attributeModel.getId(), appDatabase.noteDao(), override, "PopulateBriteTecDBUseCase::execute");
                for (YamlAttributeModel yamlAttributeModel : appDatabase.yamlAttributeDao().getAll()) {
                    // The generic populator is reused, so its model is switched before each call;
                    // populateAttributes reads that model for the query and the label.
                    genericPopulator.setYamlAttributeModel(yamlAttributeModel);
                    genericPopulator.populateAttributes(yamlAttributeModel.getId(), appDatabase.noteDao(), override, "PopulateBriteTecDBUseCase::execute");
                }
                populateYamlManager.executor.execute(new NotifyPopulatedTask(populateYamlManager));
                return;
            } catch (Exception e) {
                populateYamlManager.notifyListeners(e.toString());
                return;
            } finally {
                lock.unlock();
                // Removing the entry means the next run on this thread starts with a new lock.
                locks.remove(name);
                Object[] releasedArgs = {name};
                Timber.d("released LOCK .thread %s", releasedArgs);
            }
        }
        Timber.w("another execute in process");
    }
}
