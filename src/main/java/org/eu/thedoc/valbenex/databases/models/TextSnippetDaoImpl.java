package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

/**
 * Data access for TextSnippetModel rows, declared under the NotificationDao interface. Every call
 * builds one helper object and hands it to f2.b_2.f together with this dao's database.
 */
public final class TextSnippetDaoImpl implements org.eu.thedoc.valbenex.databases.models.NotificationDao {
  public final y1.z_2 __db;

  public final org.eu.thedoc.valbenex.databases.models.NoteSnippetInsertAdapter __updateAdapterOfTextSnippetModel;

  public final org.eu.thedoc.valbenex.databases.models.TextSnippetDeleter __deleteAdapterOfTextSnippetModel;

  /**
   * The database is kept as given. The two adapters are built once here and shared by every call
   * on this instance.
   */
  public TextSnippetDaoImpl(final AppMetaDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfTextSnippetModel = new org.eu.thedoc.valbenex.databases.models.NoteSnippetInsertAdapter(1);
    this.__deleteAdapterOfTextSnippetModel = new org.eu.thedoc.valbenex.databases.models.TextSnippetDeleter(26);
  }

  /**
   * The result is cast and unboxed, so the helper must hand back a non-null Integer; a null here
   * throws NullPointerException. All writes in this class pass false, true as the flags.
   */
  @Override
  public int delete(final org.eu.thedoc.valbenex.databases.models.TextSnippetModel model) {
    final org.eu.thedoc.valbenex.databases.models.TextSnippetInsertTransaction _call = new org.eu.thedoc.valbenex.databases.models.TextSnippetInsertTransaction(this, model);
    return (Integer)f2.b_2.f(__db, false, true, _call);
  }

  @Override
  public int deleteAllModels(
      final List<org.eu.thedoc.valbenex.databases.models.TextSnippetModel> models) {
    final org.eu.thedoc.valbenex.databases.models.WriteItemsAction _call = new org.eu.thedoc.valbenex.databases.models.WriteItemsAction(this, models);
    return (Integer)f2.b_2.f(__db, false, true, _call);
  }

  @Override
  public long insert(final org.eu.thedoc.valbenex.databases.models.TextSnippetModel model) {
    final org.eu.thedoc.valbenex.databases.models.SingleInsertAction _call = new org.eu.thedoc.valbenex.databases.models.SingleInsertAction(this, model);
    return (Long)f2.b_2.f(__db, false, true, _call);
  }

  @Override
  public List<Long> insertAll(final List<org.eu.thedoc.valbenex.databases.models.TextSnippetModel> models) {
    final org.eu.thedoc.valbenex.databases.models.BatchInsertAction _call = new org.eu.thedoc.valbenex.databases.models.BatchInsertAction(this, models);
    return (List<Long>)f2.b_2.f(__db, false, true, _call);
  }

  /**
   * Whatever the helper returns is discarded.
   */
  @Override
  public void deleteAll() {
    final org.eu.thedoc.valbenex.databases.models.ModelQueryByType _call = new org.eu.thedoc.valbenex.databases.models.ModelQueryByType(2);
    f2.b_2.f(__db, false, true, _call);
  }

  /**
   * Pages are ordered by expander, ascending, so rows come back in the same order on every page
   * load.
   */
  @Override
  public v1.r1_2<Integer, TextSnippetModel> getPagingSource() {
    final y1.k0_2 _mapper = new y1.k0_2();
    final y1.l0_2 _statement = new y1.l0_2("SELECT * FROM TextSnippetModel ORDER BY expander ASC", _mapper);
    final String[] _tables = {"TextSnippetModel"};
    return new c2.i_2<TextSnippetModel>(_statement, this.__db, _tables) {
      @Override
      public Object f(final y1.l0_2 query, final int limit,
          final ee.e_2<? super List<? extends TextSnippetModel>> continuation) {
        return f2.b_2.g(continuation, new org.eu.thedoc.valbenex.databases.models.RawQueryListLoader(query, 1), __db, true, true);
      }
    };
  }

  /**
   * getAll and getAllNames pass true, false as the flags, while findByName passes true, true.
   */
  @Override
  public List<org.eu.thedoc.valbenex.databases.models.TextSnippetModel> getAll() {
    final org.eu.thedoc.valbenex.databases.models.TextSnippetListQuery _call = new org.eu.thedoc.valbenex.databases.models.TextSnippetListQuery();
    return (List<org.eu.thedoc.valbenex.databases.models.TextSnippetModel>)f2.b_2.f(__db, true, false, _call);
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.TextSnippetModel findByName(final String expander) {
    final queries.SnippetByExpanderQuery _call = new queries.SnippetByExpanderQuery(expander, 1);
    return (org.eu.thedoc.valbenex.databases.models.TextSnippetModel)f2.b_2.f(__db, true, true, _call);
  }

  @Override
  public List<String> getAllNames() {
    final org.eu.thedoc.valbenex.databases.models.SnippetExpanderListQuery _call = new org.eu.thedoc.valbenex.databases.models.SnippetExpanderListQuery();
    return (List<String>)f2.b_2.f(__db, true, false, _call);
  }
}
