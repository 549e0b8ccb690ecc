package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import functions.DbFunction;
import sqlite.SqliteDatabase;

/**
 * Passes the ids to the repository's insertCollectionIds and returns its result unchanged.
 */
public final class ParamBoundQuery implements DbFunction {

    public final RepositoryDaoImpl repositoryDao;

    public final List<Long> ids;

    @Override
    public Object apply(Object db) {
        // The argument must be a SqliteDatabase, or the cast throws.
        final SqliteDatabase sqliteDb = (SqliteDatabase) db;
        return this.repositoryDao.insertAdapter.insertCollectionIds(sqliteDb, this.ids);
    }

    public ParamBoundQuery(RepositoryDaoImpl repositoryDaoImpl, List<Long> list) {
        this.repositoryDao = repositoryDaoImpl;
        this.ids = list;
    }
}
