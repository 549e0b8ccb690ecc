/*
 * Concrete Room database for citation styles, supplying what RoomDatabase asks of it: a lazily
 * made style DAO, an invalidation tracker over the BibTexStyleModel table,
 * BibTexStyleModelSchemaDelegate as the open delegate, and empty migration and converter sets.
 * Room.databaseBuilder in BibTexStyleDatabase.getInstance instantiates this class by name, and
 * Room calls these overrides itself. The DAO passes this instance to DBUtil for every query, so
 * all style reads and writes run through this database's connections.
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

import app.database.bibtex.BibTexStyleModelSchemaDelegate;

import org.eu.thedoc.bibtex.databases.models.BibTexStyleDao_Impl;
import org.eu.thedoc.bibtex.databases.models.ThemeDao;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

public final class BibTexStyleDatabase_Impl extends BibTexStyleDatabase {
    public volatile BibTexStyleDao_Impl bibTexStyleDao;

    @Override
    public final ThemeDao getBibTexStyleDao() {
        // Double-checked locking: the volatile field lets later calls return without the lock, and
        // the re-check inside the lock keeps one BibTexStyleDao_Impl per database even when
        // threads race.
        if (bibTexStyleDao != null) {
            return bibTexStyleDao;
        } else {
            synchronized (this) {
                if (bibTexStyleDao == null) {
                    bibTexStyleDao = new BibTexStyleDao_Impl(BibTexStyleDatabase_Impl.this);
                }
                return bibTexStyleDao;
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTables = new HashMap<>(0);
        // BibTexStyleModel is the only tracked table; the DAO's paging source and categories
        // LiveData both register on it to be refreshed after writes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BibTexStyleModel");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        final RoomOpenDelegateMarker _openHelper;
        _openHelper = new BibTexStyleModelSchemaDelegate(this);
        return _openHelper;
    }

    @Override
    public final List<androidx.room.migration.Migration> createAutoMigrations(java.util.Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _set = new HashSet<>();

        return _set;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Declares the style DAO as needing no type converters.
        _typeConvertersMap.put(ThemeDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

  @Override
  public void clearAllTables() {
    // Empties the single table the tracker watches.
    performClear(false, "BibTexStyleModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
