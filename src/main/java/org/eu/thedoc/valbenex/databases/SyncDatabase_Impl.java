/*
 * Concrete Room database with one table, DateSyncModel, and one DAO. It builds an invalidation
 * tracker over that table, supplies SyncDatabaseOpenHelper as the open delegate and declares no
 * auto migrations. getDateSyncDao creates a single SyncModelDaoImpl on first use and returns that
 * instance afterwards. clearAllTables empties the same table the tracker watches.
 */
package org.eu.thedoc.valbenex.databases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eu.thedoc.valbenex.databases.models.DateSyncDao;
import org.eu.thedoc.valbenex.databases.models.SyncModelDaoImpl;

import app.database.SyncDatabaseOpenHelper;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

public final class SyncDatabase_Impl extends SyncDatabase {
    /**
     * Volatile, so the unlocked read in getDateSyncDao sees a fully built DAO published by another
     * thread.
     */
    public volatile SyncModelDaoImpl _dateSyncDao;

    /**
     * DateSyncModel is the only table name given to InvalidationTracker.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap<>(0);
        HashMap hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "DateSyncModel");
    }

    /**
     * Each call builds a new helper bound to this database instance.
     */
    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new SyncDatabaseOpenHelper(this);
    }

    /**
     * No auto migrations exist, so this method and the spec set below both return empty
     * collections.
     */
    @Override
    public final List<androidx.room.migration.Migration> createAutoMigrations(java.util.Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Registers only DateSyncDao, mapped to an empty list.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(DateSyncDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final DateSyncDao getDateSyncDao() {
        SyncModelDaoImpl syncModelDaoImpl;
        if (this._dateSyncDao != null) {
            return this._dateSyncDao;
        }
        // The second null check inside the lock stops two racing threads from each building a DAO;
        // the local copy taken under the lock is what gets returned.
        synchronized (this) {
            if (this._dateSyncDao == null) {
                this._dateSyncDao = new SyncModelDaoImpl(this);
            }
            syncModelDaoImpl = this._dateSyncDao;
        }
        return syncModelDaoImpl;
    }

  /**
   * Clears DateSyncModel, the same single table given to the invalidation tracker.
   */
  @Override
  public void clearAllTables() {
    performClear(false, "DateSyncModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
