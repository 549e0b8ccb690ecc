/*
 * Implements the BibTexModel data access interface over the bibtexmodel table by wrapping each
 * operation in a function object and passing it to Room's DBUtil, which supplies the connection.
 * The writes insert, delete, deleteAll, deleteAllModels and insertAll run blocking inside a
 * transaction. count runs read-only outside a transaction, and findByKey reads inside one. The
 * searches instead return a paging source or a flow that re-run their raw queries. observeAll
 * returns LiveData that is refreshed whenever the bibtexmodel table is invalidated.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.AppDatabase_Impl;


import androidx.paging.PagingSource;

import androidx.room.RoomRawQuery;

public final class ItemDaoImpl implements BibTexModelDao {
   public final AppDatabase_Impl database;
   /**
    * The insertion adapter binds every column of a model into an INSERT OR REPLACE, while the
    * deletion adapter binds only the id.
    */
   public final ItemInsertionAdapter __insertionAdapterOfBibTexModel;
   public final ItemDeletionAdapter __deletionAdapterOfBibTexModel;

   public ItemDaoImpl(AppDatabase_Impl database) {
      this.database = database;
      this.__insertionAdapterOfBibTexModel = new ItemInsertionAdapter(27);
      this.__deletionAdapterOfBibTexModel = new ItemDeletionAdapter(26);
   }

   @Override
   public final long insert(BibTexModel model) {
      // insertAndReturnId yields the row id of the inserted model, which becomes this method's
      // result.
      kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, Long> insertCall = connection -> __insertionAdapterOfBibTexModel.insertAndReturnId(connection, model);
      // The insert runs as a write.
      return androidx.room.util.DBUtil.performBlocking(this.database, false, true, insertCall);
   }

   @Override
   public final int delete(BibTexModel model) {
      DaoModelCallable deleteCall = new DaoModelCallable(this, model, 0);
      return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, deleteCall);
   }

   @Override
   public final void deleteAll() {
      BibTexModelQuery query = new BibTexModelQuery(0);
      androidx.room.util.DBUtil.performBlocking(this.database, false, true, query);
   }

   @Override
   public final int count() {
      RepoQuery query = new RepoQuery(0);
      // RepoQuery type 0 runs SELECT COUNT(id) on bibtexmodel. The flags make the call read-only
      // and keep it outside a transaction.
      return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, true, false, query);
   }

   @Override
   public final androidx.lifecycle.LiveData observeAll() {
      // MetadataQuery type 0 returns the distinct keywords JSON strings. The LiveData re-runs it
      // each time the bibtexmodel table is reported changed, and false keeps that read outside a
      // transaction.
      return this.database.getInvalidationTracker().createLiveData(new String[]{"bibtexmodel"}, false, new MetadataQuery(0));
   }

   @Override
   public final int deleteAllModels(List<BibTexModel> list) {
      DaoCallable deleteCall = new DaoCallable(this, list, 0);
      return (Integer) androidx.room.util.DBUtil.performBlocking(this.database, false, true, deleteCall);
   }

   @Override
   public final List<Long> insertAll(List<BibTexModel> list) {
      BibTexModelInsertAllCallable insertCall = new BibTexModelInsertAllCallable(this, list);
      return (List) androidx.room.util.DBUtil.performBlocking(this.database, false, true, insertCall);
   }

   @Override
   public final PagingSource<Integer, BibTexModel> searchPaged(String search) {
      // SearchBinder binds the same search text to all four placeholders, so any % wildcards for
      // partial matches must already be in the text the caller passes.
      RoomRawQuery query = new RoomRawQuery("SELECT * FROM bibtexmodel WHERE `key` LIKE ? OR data LIKE ? OR keywords LIKE ? OR type LIKE ? ORDER BY `title`\n", new SearchBinder(search));
      String[] tables = new String[]{"bibtexmodel"};
      AppDatabase_Impl db = this.database;
      // The paging source pages the raw query by limit and offset. convertRows turns each page
      // into models through a read-only suspending call without a transaction.
      return new androidx.room.paging.LimitOffsetPagingSource<BibTexModel>(query, db, tables) {
         @Override
         public final Object convertRows(RoomRawQuery rawQuery, int i, kotlin.coroutines.Continuation<? super List<? extends BibTexModel>> continuation) {
            AppDatabase_Impl db = ItemDaoImpl.this.database;
            return androidx.room.util.DBUtil.performSuspending(db, true, false, new EntryListQuery(rawQuery, 0), continuation);
         }
      };
   }

   @Override
   public final BibEntryFlow findByKeyAndType(String search, String type) {
      StringBindAction bindAction = new StringBindAction(search, type);
      // The five placeholders take the search text for the three LIKE tests and the exact type for
      // the equality test, and both values go to StringBindAction.
      RoomRawQuery query = new RoomRawQuery("SELECT * FROM bibtexmodel WHERE (`key` LIKE ? OR data LIKE ? OR keywords LIKE ?) AND type == ? ORDER BY `title`\n", bindAction);
      String[] tables = new String[]{"bibtexmodel"};
      AppDatabase_Impl db = this.database;
      return new BibEntryFlow(this, query, db, tables);
   }

   @Override
   public final BibTexModel findByKey(String key) {
      ItemByKeyQuery query = new ItemByKeyQuery(key);
      // The read runs inside a transaction, and the result is null when no row has this key.
      return (BibTexModel) androidx.room.util.DBUtil.performBlocking(this.database, true, true, query);
   }
}
