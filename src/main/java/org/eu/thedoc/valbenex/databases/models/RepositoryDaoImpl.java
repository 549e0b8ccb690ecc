/*
 * Implements NotebookDao over the RepositoryModel rows of repomodel. Blocking calls pass
 * performBlocking a read-only flag and then a transaction flag. Writes run read-write inside a
 * transaction, most reads run read-only inside one, and exists runs read-only without one. Each of
 * the four hidden-filter methods builds a RoomRawQuery with a boolean binder, then hands it to a
 * result object together with this dao, the database and the table name.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.bibtex.databases.models.DaoCallable;
import org.eu.thedoc.bibtex.databases.models.DaoModelCallable;
import org.eu.thedoc.bibtex.databases.models.MetadataQuery;
import org.eu.thedoc.bibtex.databases.models.RepoQuery;

/**
 * Data access for NotebookModel rows in repomodel. Each read or write is one helper object handed
 * to androidx.room.util.DBUtil.performBlocking, while the observe methods go through the
 * invalidation tracker instead.
 */
public final class RepositoryDaoImpl implements NotebookDao {
  /**
   * The database every call runs against; the constructor takes an AppMetaDatabase and stores it
   * as its RoomDatabase base type.
   */
  public final androidx.room.RoomDatabase __db;

  /**
   * Used by insert to write one model and return its row id.
   */
  public final org.eu.thedoc.valbenex.databases.models.RepoModelInsertAdapter __updateAdapterOfNotebookModel;

  public final org.eu.thedoc.valbenex.databases.models.RepoDeletionAdapter __deleteAdapterOfNotebookModel;

  public RepositoryDaoImpl(final AppMetaDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfNotebookModel = new org.eu.thedoc.valbenex.databases.models.RepoModelInsertAdapter(27);
    this.__deleteAdapterOfNotebookModel = new org.eu.thedoc.valbenex.databases.models.RepoDeletionAdapter(26);
  }

  @Override
  public int delete(final org.eu.thedoc.valbenex.databases.models.RepositoryModel model) {
    final DaoModelCallable _call = new DaoModelCallable(this, model, 1);
    // performBlocking(db, false, true, block) runs the block read-write inside a transaction. Its
    // Integer result is unboxed into the int this method returns.
    return (Integer)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public int deleteAllModels(final List<org.eu.thedoc.valbenex.databases.models.RepositoryModel> repositoryModels) {
    final DaoCallable _call = new DaoCallable(this, repositoryModels, 1);
    // The list overload follows the same read-write, transactional path as the single-model
    // delete.
    return (Integer)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public long insert(final org.eu.thedoc.valbenex.databases.models.RepositoryModel repositoryModel) {
    // The lambda passes Room's connection to insertAndReturnId, so the returned long comes
    // straight from the adapter.
    return androidx.room.util.DBUtil.performBlocking(__db, false, true, _connection -> __updateAdapterOfNotebookModel.insertAndReturnId(_connection, repositoryModel));
  }

  @Override
  public List<Long> insertAll(final List<org.eu.thedoc.valbenex.databases.models.RepositoryModel> repositoryModels) {
    final org.eu.thedoc.valbenex.databases.models.ParamBoundQuery _call = new org.eu.thedoc.valbenex.databases.models.ParamBoundQuery(this, repositoryModels);
    // The helper's result is returned as List<Long> through an unchecked cast.
    return (List<Long>)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }

  @Override
  public RepositoryModel getByTitle(final String label) {
    final org.eu.thedoc.valbenex.databases.models.RepoModelQuery _call = new org.eu.thedoc.valbenex.databases.models.RepoModelQuery(label, 0);
    // Reads pass true first, asking for a read-only connection, and still run inside a
    // transaction.
    return (org.eu.thedoc.valbenex.databases.models.RepositoryModel)androidx.room.util.DBUtil.performBlocking(__db, true, true, _call);
  }

  @Override
  public List<org.eu.thedoc.valbenex.databases.models.RepositoryModel> getVisible() {
    final org.eu.thedoc.valbenex.databases.models.DatabaseTask _call = new org.eu.thedoc.valbenex.databases.models.DatabaseTask(1);
    return (List<org.eu.thedoc.valbenex.databases.models.RepositoryModel>)androidx.room.util.DBUtil.performBlocking(__db, true, true, _call);
  }

  @Override
  public List<org.eu.thedoc.valbenex.databases.models.RepositoryModel> getAll() {
    final MetadataQuery _call = new MetadataQuery(2);
    return (List<org.eu.thedoc.valbenex.databases.models.RepositoryModel>)androidx.room.util.DBUtil.performBlocking(__db, true, true, _call);
  }

  @Override
  public boolean exists(final String repo) {
    final org.eu.thedoc.valbenex.databases.models.RepoExistsQuery _call = new org.eu.thedoc.valbenex.databases.models.RepoExistsQuery(repo);
    // exists is the only blocking read that passes false for the transaction flag, so it runs
    // read-only without one.
    return (Boolean)androidx.room.util.DBUtil.performBlocking(__db, true, false, _call);
  }

  @Override
  public androidx.lifecycle.LiveData observeVisible() {
    final String _tableName = "repomodel";
    // createLiveData ties the LiveData to repomodel through the invalidation tracker. The false
    // argument means the compute object runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {_tableName}, false, new RepoQuery(1));
  }

  @Override
  public androidx.lifecycle.LiveData observeAll() {
    final String _tableName = "repomodel";
    return __db.getInvalidationTracker().createLiveData(new String[] {_tableName}, false, new org.eu.thedoc.valbenex.databases.models.RepoModelsDescMapper());
  }

  @Override
  public androidx.lifecycle.LiveData observeTitles() {
    final String _tableName = "repomodel";
    // observeTitles reuses RepoTitlesQuery, the same helper that getTitles runs once through
    // performBlocking.
    return __db.getInvalidationTracker().createLiveData(new String[] {_tableName}, false, new org.eu.thedoc.valbenex.databases.models.RepoTitlesQuery());
  }

  @Override
  public androidx.lifecycle.LiveData observeCount() {
    final String _tableName = "repomodel";
    return __db.getInvalidationTracker().createLiveData(new String[] {_tableName}, false, new org.eu.thedoc.valbenex.databases.models.RepoModelsAscMapper());
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.NoteDraftPagedSource findSummariesByHidden(final boolean filter) {
    final org.eu.thedoc.valbenex.databases.models.BooleanParamBinder _mapper = new org.eu.thedoc.valbenex.databases.models.BooleanParamBinder(filter);
    // With hidden == ? OR hidden == 0, a bound 1 admits rows with hidden 1 or 0, while a bound 0
    // admits only rows with hidden 0. Rows are sorted by label, and NOCASE folds ASCII letters
    // only, so apple and Apple compare equal.
    final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery("SELECT * FROM repomodel WHERE hidden == ? OR hidden == 0 ORDER BY label COLLATE NOCASE ASC", _mapper);
    final String _tableName = "repomodel";
    // The result object receives this dao, the bound statement, the database and the table list.
    return new org.eu.thedoc.valbenex.databases.models.NoteDraftPagedSource(this, _statement, this.__db, new String[] {_tableName});
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.RepoModelFlow findNamesByHidden(final boolean filter) {
    final org.eu.thedoc.valbenex.databases.models.BindBooleanFlag _mapper = new org.eu.thedoc.valbenex.databases.models.BindBooleanFlag(filter);
    // Same filter as findSummariesByHidden, but with the largest id first.
    final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery("SELECT * FROM repomodel WHERE hidden == ? OR hidden == 0 ORDER BY id DESC", _mapper);
    final String _tableName = "repomodel";
    return new org.eu.thedoc.valbenex.databases.models.RepoModelFlow(this, _statement, this.__db, new String[] {_tableName});
  }

  @Override
  public List<String> getTitles() {
    final org.eu.thedoc.valbenex.databases.models.RepoTitlesQuery _call = new org.eu.thedoc.valbenex.databases.models.RepoTitlesQuery();
    return (List<java.lang.String>)androidx.room.util.DBUtil.performBlocking(__db, true, true, _call);
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.NotebookLiveQuery findSecondaryByHidden(final boolean filter) {
    final org.eu.thedoc.valbenex.databases.models.BooleanParamBinder2 _mapper = new org.eu.thedoc.valbenex.databases.models.BooleanParamBinder2(filter);
    // Same filter, sorted by label without case, descending.
    final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery("SELECT * FROM repomodel WHERE hidden == ? OR hidden == 0 ORDER BY label COLLATE NOCASE DESC", _mapper);
    final String _tableName = "repomodel";
    return new org.eu.thedoc.valbenex.databases.models.NotebookLiveQuery(this, _statement, this.__db, new String[] {_tableName});
  }

  @Override
  public org.eu.thedoc.valbenex.databases.models.NotebookListLiveQuery findSummaryByHidden(final boolean filter) {
    final org.eu.thedoc.valbenex.databases.models.BindBooleanStatement _mapper = new org.eu.thedoc.valbenex.databases.models.BindBooleanStatement(filter);
    // Same filter, sorted by id with the smallest id first.
    final androidx.room.RoomRawQuery _statement = new androidx.room.RoomRawQuery("SELECT * FROM repomodel WHERE hidden == ? OR hidden == 0 ORDER BY id ASC", _mapper);
    final String _tableName = "repomodel";
    return new org.eu.thedoc.valbenex.databases.models.NotebookListLiveQuery(this, _statement, this.__db, new String[] {_tableName});
  }

  @Override
  public int delete(final String title) {
    final org.eu.thedoc.valbenex.databases.models.RepoDeleteByTitle _call = new org.eu.thedoc.valbenex.databases.models.RepoDeleteByTitle(title);
    // Deletes by title through RepoDeleteByTitle in a read-write transaction; the int comes from
    // that helper's Integer result.
    return (Integer)androidx.room.util.DBUtil.performBlocking(__db, false, true, _call);
  }
}
