/*
 * Binds the abstract database to concrete parts. It registers six tables for change tracking, with
 * each of the two full-text tables tied to the table it indexes, and hands schema opening to
 * RoomSchemaDelegate. The four DAO getters each build their DAO lazily, at most once per database
 * object, using this object as their shared lock. The open delegate calls initInvalidationTracker
 * with its connection so that tracking starts on that connection. No automatic migrations or type
 * converters are declared.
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

import org.eu.thedoc.valbenex.databases.models.NoteDaoImpl;
import org.eu.thedoc.valbenex.databases.models.ImageDaoImpl;
import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDao;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDaoImpl;
import org.eu.thedoc.valbenex.databases.models.SavedSearchDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import app.database.RoomSchemaDelegate;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once by its getter below; volatile makes that
  // write visible to threads that read the field without taking the lock.
  public volatile NoteDaoImpl _noteDao;

  public volatile ImageDaoImpl _imageDao;

  public volatile SavedSearchDaoImpl _savedSearchDao;

  public volatile YamlAttributeDaoImpl _yamlAttributeDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Maps each full-text table to the table it indexes, so a write to notemodel_fts or
    // ImageModelFTS is reported to observers of NoteModel or ImageModel.
    final HashMap _shadowTablesMap = new HashMap(2);
    _shadowTablesMap.put("notemodel_fts", "NoteModel");
    _shadowTablesMap.put("ImageModelFTS", "ImageModel");
    final HashMap _viewTables = new HashMap(0);
    // This six-table list matches the one passed to performClear in clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NoteModel", "SavedSearchModel", "YamlAttributeModel", "notemodel_fts", "ImageModel", "ImageModelFTS");
  }

  @Override
  public final RoomOpenDelegateMarker createOpenDelegate() {
    return new RoomSchemaDelegate(this);
  }

  @Override
  public final List<androidx.room.migration.Migration> createAutoMigrations(final java.util.Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the map of specs is not read, and an empty list is
    // returned.
    return new ArrayList();
  }

  @Override
  public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists every DAO with an empty converter list, meaning none of the four needs a type
    // converter.
    final HashMap _typeConverters = new HashMap();
    _typeConverters.put(NoteDao.class, Collections.emptyList());
    _typeConverters.put(SavedSearchDao.class, Collections.emptyList());
    _typeConverters.put(YamlAttributeDao.class, Collections.emptyList());
    _typeConverters.put(ImageDao.class, Collections.emptyList());
    return _typeConverters;
  }

  @Override
  public final ImageDao imageDao() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO, and
    // the second null check under the lock keeps it to one instance per database object.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDaoImpl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  public final NoteDao noteDao() {
    // Uses the same lazy, double-checked creation as imageDao, with the database object as the
    // lock; savedSearchDao and yamlAttributeDao follow the same pattern.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }

  @Override
  public final SavedSearchDao savedSearchDao() {
    if (_savedSearchDao != null) {
      return _savedSearchDao;
    } else {
      synchronized(this) {
        if(_savedSearchDao == null) {
          _savedSearchDao = new SavedSearchDaoImpl(this);
        }
        return _savedSearchDao;
      }
    }
  }

  @Override
  public final YamlAttributeDao yamlAttributeDao() {
    if (_yamlAttributeDao != null) {
      return _yamlAttributeDao;
    } else {
      synchronized(this) {
        if(_yamlAttributeDao == null) {
          _yamlAttributeDao = new YamlAttributeDaoImpl(this);
        }
        return _yamlAttributeDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Clears the same six tables that createInvalidationTracker registers, the full-text tables
    // included.
    performClear(true, "NoteModel", "SavedSearchModel", "YamlAttributeModel", "notemodel_fts", "ImageModel", "ImageModelFTS");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
