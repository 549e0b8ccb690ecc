/*
 * Concrete database behind AppDatabase: it gives Room its open delegate and an invalidation
 * tracker over the single FontModel table. It registers no auto-migrations and no required
 * converters for FontDao, and it creates its FontDaoImpl lazily. clearAllTables empties only
 * FontModel.
 */
package org.eu.thedoc.fonts.databases;


import fontdata.FontDao;
import fontdata.FontDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Created at most once per database by getFontDao; volatile, so a thread reading it outside
     * the lock sees a fully built DAO.
     */
    public volatile FontDaoImpl fontDao;

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new FontDatabaseCallback(this);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // There are no shadow tables or views, so changes are tracked only for FontModel, which
        // any LiveData query on the DAO depends on to refresh.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "FontModel");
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
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(FontDao.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    @Override
    public final FontDao getFontDao() {
        // Double-checked: the fast path skips the lock once the DAO exists, and the second null
        // check inside the lock keeps two racing threads from making two DAOs.
        if (fontDao != null) {
            return fontDao;
        } else {
            synchronized (this) {
                if (fontDao == null) {
                    fontDao = new FontDaoImpl(this);
                }
                return fontDao;
            }
        }
    }

  @Override
  public void clearAllTables() {
    performClear(false, "FontModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
