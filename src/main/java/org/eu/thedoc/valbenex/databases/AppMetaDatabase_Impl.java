/*
 * Concrete Room database for seven tables, RepoModel through NoteDraftModel, with seven DAO
 * getters. It builds the invalidation tracker over those tables and supplies
 * AppMetaDatabaseOpenHelper as the open delegate. It declares no auto migrations, and its
 * type-converter map lists each DAO interface with no converters. Each DAO getter builds its
 * implementation on the first call and returns that same instance afterwards, using a volatile
 * field and a lock on the database object. clearAllTables and createInvalidationTracker name the
 * same seven tables, so a table added to one list belongs in the other.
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

import org.eu.thedoc.markdown.models.ThemeModelDao_Impl;
import org.eu.thedoc.valbenex.databases.models.ButtonModelDaoImpl;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDaoImpl;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NotificationModelDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;

import app.database.AppMetaDatabaseOpenHelper;

import androidx.room.RoomOpenDelegateMarker;
import androidx.room.InvalidationTracker;

public final class AppMetaDatabase_Impl extends AppMetaDatabase {
    /**
     * Each DAO field starts null and is set once by its getter; volatile lets the unlocked first
     * read see a fully constructed object published by another thread.
     */
    public volatile NotificationModelDaoImpl _notificationDao;
    public volatile RepositoryDaoImpl _repoDao;
    public volatile ThemeModelDao_Impl _markdownStyleDao;
    public volatile ButtonModelDaoImpl _buttonDao;
    public volatile TextSnippetDaoImpl _textSnippetDao;
    public volatile KeyModelDaoImpl _keyDao;
    public volatile NoteDraftDaoImpl _noteDraftDao;

    /**
     * Passes the seven table names to InvalidationTracker with two empty maps; the names are spelled as in the
     * SQL, for example RepoModel in RepoDeletionAdapter.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so the tracker is driven only by the seven table names passed after
        // them.
        HashMap hashMap = new HashMap<>(0);
        HashMap hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "RepoModel", "ThemeModel", "ButtonModel", "TextSnippetModel", "KeyModel", "NotificationModel", "NoteDraftModel");
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        // Each call builds a new helper bound to this database instance.
        return new AppMetaDatabaseOpenHelper(this);
    }

    @Override
    public final List<androidx.room.migration.Migration> createAutoMigrations(java.util.Map<kotlin.reflect.KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> map) {
        // There are no auto migrations, so this empty list and the empty spec set below go
        // together.
        return new ArrayList<>();
    }

    @Override
    public final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // One immutable empty list is shared as the value for every key, registering each DAO
        // interface with no type converters.
        List emptyList = Collections.emptyList();
        HashMap map = new HashMap();
        map.put(NotificationDao.class, emptyList);
        map.put(NotebookDao.class, emptyList);
        map.put(org.eu.thedoc.markdown.models.MarkdownStyleDao.class, emptyList);
        map.put(org.eu.thedoc.valbenex.databases.models.ButtonDao.class, emptyList);
        map.put(TextSnippetDao.class, emptyList);
        map.put(KeyDao.class, emptyList);
        map.put(NoteDraftDao.class, emptyList);
        return map;
    }

    /**
     * Double-checked lazy creation: once the DAO exists, the unlocked read returns it, and only
     * early callers enter the lock. The caller gets the NotebookDao interface, backed by
     * RepositoryDaoImpl.
     */
    @Override
    public final NotebookDao getRepoDao() {
        RepositoryDaoImpl repositoryDaoImpl;
        if (this._repoDao != null) {
            return this._repoDao;
        }
        // All seven getters lock the same database object, so building one DAO briefly blocks
        // callers of the others.
        synchronized (this) {
            // Checked again inside the lock because another thread may have built the DAO while
            // this one waited.
            if (this._repoDao == null) {
                this._repoDao = new RepositoryDaoImpl(this);
            }
            // Copied to a local inside the lock so the method returns the instance seen under the
            // lock.
            repositoryDaoImpl = this._repoDao;
        }
        return repositoryDaoImpl;
    }

    /**
     * Same double-checked creation as getButtonDao, giving one NotificationModelDaoImpl per
     * database.
     */
    @Override
    public final NotificationDao getNotificationDao() {
        NotificationModelDaoImpl notificationModelDaoImpl;
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationModelDaoImpl(this);
            }
            notificationModelDaoImpl = this._notificationDao;
        }
        return notificationModelDaoImpl;
    }

    /**
     * Hands out the MarkdownStyleDao interface, implemented by ThemeModelDao_Impl from the
     * markdown package, with the same lazy single-instance creation.
     */
    @Override
    public final org.eu.thedoc.markdown.models.MarkdownStyleDao getMarkdownDao() {
        ThemeModelDao_Impl themeModelDao_Impl;
        if (this._markdownStyleDao != null) {
            return this._markdownStyleDao;
        }
        synchronized (this) {
            if (this._markdownStyleDao == null) {
                this._markdownStyleDao = new ThemeModelDao_Impl(this);
            }
            themeModelDao_Impl = this._markdownStyleDao;
        }
        return themeModelDao_Impl;
    }

    /**
     * Same lazy single-instance creation, for KeyModelDaoImpl.
     */
    @Override
    public final KeyDao getKeyDao() {
        KeyModelDaoImpl keyModelDaoImpl;
        if (this._keyDao != null) {
            return this._keyDao;
        }
        synchronized (this) {
            if (this._keyDao == null) {
                this._keyDao = new KeyModelDaoImpl(this);
            }
            keyModelDaoImpl = this._keyDao;
        }
        return keyModelDaoImpl;
    }

    @Override
    public final org.eu.thedoc.valbenex.databases.models.ButtonDao getButtonDao() {
        ButtonModelDaoImpl buttonModelDaoImpl;
        if (this._buttonDao != null) {
            return this._buttonDao;
        }
        synchronized (this) {
            if (this._buttonDao == null) {
                this._buttonDao = new ButtonModelDaoImpl(this);
            }
            buttonModelDaoImpl = this._buttonDao;
        }
        return buttonModelDaoImpl;
    }

    /**
     * Same lazy single-instance creation, for TextSnippetDaoImpl.
     */
    @Override
    public final TextSnippetDao getTextSnippetDao() {
        TextSnippetDaoImpl textSnippetDaoImpl;
        if (this._textSnippetDao != null) {
            return this._textSnippetDao;
        }
        synchronized (this) {
            if (this._textSnippetDao == null) {
                this._textSnippetDao = new TextSnippetDaoImpl(this);
            }
            textSnippetDaoImpl = this._textSnippetDao;
        }
        return textSnippetDaoImpl;
    }

    /**
     * Same lazy single-instance creation, for NoteDraftDaoImpl.
     */
    @Override
    public final NoteDraftDao getNoteDraftDao() {
        NoteDraftDaoImpl noteDraftDao;
        if (this._noteDraftDao != null) {
            return this._noteDraftDao;
        }
        synchronized (this) {
            if (this._noteDraftDao == null) {
                this._noteDraftDao = new NoteDraftDaoImpl(this);
            }
            noteDraftDao = this._noteDraftDao;
        }
        return noteDraftDao;
    }

  /**
   * Names the same seven tables as createInvalidationTracker, so a new table must be added to both
   * lists.
   */
  @Override
  public void clearAllTables() {
    performClear(false, "RepoModel", "ThemeModel", "ButtonModel", "TextSnippetModel", "KeyModel", "NotificationModel", "NoteDraftModel");
  }

  /**
   * Lets the open delegate, which lives in another package, start invalidation tracking on the
   * connection it opened.
   */
  public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }
}
