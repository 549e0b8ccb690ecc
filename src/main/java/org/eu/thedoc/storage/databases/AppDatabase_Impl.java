/*
 * Room's concrete database class. It names the one table to watch for changes and the delegate
 * that opens the schema, declares that no auto-migrations or type converters are needed, and
 * builds the single DAO. The DAO is created once on first use and shared across threads.
 * initInvalidationTracker lets the open delegate switch on change tracking once it has a
 * connection.
 */
package org.eu.thedoc.storage.databases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import app.storage.StorageDaoImpl;
import app.storage.StorageDatabaseCallback;
import app.storage.StorageModelDao;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a thread that reads it outside the lock sees a fully built DAO.
   */
  public volatile StorageDaoImpl storageDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only StorageModel is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "StorageModel");
  }

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    return new StorageDatabaseCallback(this);
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(StorageModelDao.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
  }

  @Override
  public final StorageModelDao storageDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (storageDao != null) {
      return storageDao;
    } else {
      synchronized(this) {
        if(storageDao == null) {
          storageDao = new StorageDaoImpl(this);
        }
        return storageDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of StorageModel, the only table here.
    performClear(false, "StorageModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
