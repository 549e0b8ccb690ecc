/*
 * Concrete Room database for the per-file bib databases, supplying what RoomDatabase asks of it: a
 * lazily made DAO, an invalidation tracker over the BibTexModel table, BibTexModelSchemaDelegate
 * as the open delegate, and empty migration and converter sets. Room.databaseBuilder in
 * AppDatabase.getInstance instantiates this class by name, and Room then calls these overrides
 * itself.
 */
package org.eu.thedoc.bibtex.databases;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.bibtex.BibTexModelSchemaDelegate;

import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import org.eu.thedoc.bibtex.databases.models.ItemDaoImpl;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile ItemDaoImpl bibTexModelDao;

    @Override
    public final BibTexModelDao getBibTexModelDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock stops two threads each building an ItemDaoImpl, so
        // each database keeps one DAO.
        if (bibTexModelDao != null) {
            return bibTexModelDao;
        } else {
            synchronized (this) {
                if(bibTexModelDao == null) {
                    bibTexModelDao = new ItemDaoImpl(AppDatabase_Impl.this);
                }
                return bibTexModelDao;
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTables = new HashMap<>(0);
        // Only the BibTexModel table is tracked, with no shadow tables or views, so observers can
        // only name that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BibTexModel");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        final RoomOpenDelegateMarker _openHelper;
        _openHelper = new BibTexModelSchemaDelegate(this);
        return _openHelper;
    }

    @Override
    public final List<androidx.room.migration.Migration> createAutoMigrations(java.util.Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Declares the DAO as needing no type converters.
        _typeConvertersMap.put(BibTexModelDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

  @Override
  public void clearAllTables() {
    // Empties the same single table the tracker watches.
    performClear(false, "BibTexModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
