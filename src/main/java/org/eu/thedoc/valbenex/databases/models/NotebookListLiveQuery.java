package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Like NotebookLiveQuery, but rows go through ModelListQuery kind 1. limit is unused.
 */
public final class NotebookListLiveQuery extends c2.i_2<RepositoryModel> {
    public final RepositoryDaoImpl database;

    public NotebookListLiveQuery(RepositoryDaoImpl repositoryDaoImpl, y1.l0_2 query, y1.z_2 roomDatabase, String... tables) {
        super(query, roomDatabase, tables);
        this.database = repositoryDaoImpl;
    }

    @Override // c2.i_2
    public final Object f(y1.l0_2 query, int limit, ee.e_2<? super List<? extends RepositoryModel>> continuation) {
        return f2.b_2.g(continuation, new ModelListQuery(query, 1), this.database.__db, true, false);
    }
}
