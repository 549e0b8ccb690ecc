/*
 * Implements TextSnippetDao for StringPairModel objects stored in TextSnippetModel. Writes run
 * read-write inside a transaction, while getAll and getAllNames read without a transaction.
 * findByName and the paging source both read through a NotesCursorMapper built over a
 * RoomRawQuery. The paging source pages through all rows ordered by expander, and findByName keeps
 * the first row of a LIMIT 1 query.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

/**
 * Data access for TextSnippetModel rows, declared under the TextSnippetDao interface. Every call
 * builds one helper object and hands it to androidx.room.util.DBUtil.f together with this dao's database.
 */
public final class TextSnippetDaoImpl implements org.eu.thedoc.valbenex.databases.models.TextSnippetDao {
  /**
   * Shared by every method; the constructor stores the AppMetaDatabase as a RoomDatabase.
   */
  public final androidx.room.RoomDatabase __db;

  public final org.eu.thedoc.valbenex.databases.models.NoteSnippetInsertAdapter __updateAdapterOfTextSnippetModel;

  public final org.eu.thedoc.valbenex.databases.models.TextSnippetDeleter __deleteAdapterOfTextSnippetModel;

  public TextSnippetDaoImpl(final AppMetaDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfTextSnippetModel = new org.eu.thedoc.valbenex.databases.models.NoteSnippetInsertAdapter(1);
    this.__deleteAdapterOfTextSnippetModel = new org.eu.thedoc.valbenex.databases.models.TextSnippetDeleter(26);
  }

  @Override
  public int delete(final org.eu.thedoc.valbenex.databases.models.StringPairModel model) {
    final org.eu.thedoc.valbenex.databases.models.TextSnippetInsertTransaction _call = new org.eu.thedoc.valbenex.databases.models.TextSnippetInsertTransaction(this, model);
    // The helper receives this dao and the model, and its Integer result is unboxed to the
    // returned int.
    return (Integer)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public int deleteAllModels(
      final List<org.eu.thedoc.valbenex.databases.models.StringPairModel> models) {
    final org.eu.thedoc.valbenex.databases.models.WriteItemsAction _call = new org.eu.thedoc.valbenex.databases.models.WriteItemsAction(this, models);
    return (Integer)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public long insert(final org.eu.thedoc.valbenex.databases.models.StringPairModel model) {
    final org.eu.thedoc.valbenex.databases.models.SingleInsertAction _call = new org.eu.thedoc.valbenex.databases.models.SingleInsertAction(this, model);
    // The helper's Long result is unboxed to the returned long.
    return (Long)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public List<Long> insertAll(final List<org.eu.thedoc.valbenex.databases.models.StringPairModel> models) {
    final org.eu.thedoc.valbenex.databases.models.BatchInsertAction _call = new org.eu.thedoc.valbenex.databases.models.BatchInsertAction(this, models);
    return (List<Long>)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public void deleteAll() {
    final org.eu.thedoc.valbenex.databases.models.ModelQueryByType _call = new org.eu.thedoc.valbenex.databases.models.ModelQueryByType(2);
    // The helper's result is discarded, since deleteAll returns nothing.
    androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public androidx.paging.PagingSource<Integer, StringPairModel> getPagingSource() {
    // The query has no placeholders, so this binder does nothing and returns Unit.
    final kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit> _mapper = (kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteStatement, kotlin.Unit>) _it -> kotlin.Unit.INSTANCE;
    final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery("SELECT * FROM TextSnippetModel ORDER BY expander ASC", _mapper);
    final String[] _tables = {"TextSnippetModel"};
    // LimitOffsetPagingSource pages over the statement and watches the listed table, while
    // convertRows turns each page's query into rows.
    return new androidx.room.paging.LimitOffsetPagingSource<StringPairModel>(_statement, this.__db, _tables) {
      @Override
      public Object convertRows(final androidx.room.RoomRawQuery query, final int limit,
          final kotlin.coroutines.Continuation<? super List<? extends StringPairModel>> continuation) {
        // performSuspending runs the mapper read-only inside a transaction and resumes the paging
        // coroutine with the resulting list.
        return androidx.room.util.DBUtil.performSuspending(__db, true, true, new org.eu.thedoc.valbenex.databases.models.NotesCursorMapper(query, 1), continuation);
      }
    };
  }

  @Override
  public List<org.eu.thedoc.valbenex.databases.models.StringPairModel> getAll() {
    final org.eu.thedoc.valbenex.databases.models.TextSnippetListQuery _call = new org.eu.thedoc.valbenex.databases.models.TextSnippetListQuery();
    // getAll and getAllNames pass false for the transaction flag, so they read without a
    // transaction.
    return (List<org.eu.thedoc.valbenex.databases.models.StringPairModel>)androidx.room.util.DBUtil.performBlocking(__db, true, false, _call);
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.StringPairModel findByName(final String expander) {
    // Binding NULL makes expander = NULL false for every row, so a null name always yields an
    // empty list and a null return.
    final androidx.room.RoomRawQuery _query = new androidx.room.RoomRawQuery("SELECT * FROM TextSnippetModel WHERE expander = ? LIMIT 1", _stmt -> {
      if (expander == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, expander);
      }
      return kotlin.Unit.INSTANCE;
    });
    // NotesCursorMapper, with the same 1 argument as in the paging source, runs read-only inside a
    // transaction and returns a list.
    final List<StringPairModel> _found = (List<StringPairModel>) androidx.room.util.DBUtil.performBlocking(__db, true, true, new org.eu.thedoc.valbenex.databases.models.NotesCursorMapper(_query, 1));
    // LIMIT 1 leaves at most one element, and an empty list maps to null.
    return _found.isEmpty() ? null : _found.get(0);
  }

  @Override
  public List<String> getAllNames() {
    final org.eu.thedoc.valbenex.databases.models.SnippetExpanderListQuery _call = new org.eu.thedoc.valbenex.databases.models.SnippetExpanderListQuery();
    return (List<String>)androidx.room.util.DBUtil.performBlocking(__db, true, false, _call);
  }
}
