package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class NotebookLiveQuery extends c2.i_2<RepositoryModel> {
    public final RepositoryDaoImpl database;

    public NotebookLiveQuery(RepositoryDaoImpl repositoryDaoImpl, y1.l0_2 query, y1.z_2 roomDatabase, String... tables) {
        super(query, roomDatabase, tables);
        this.database = repositoryDaoImpl;
    }

    @Override // c2.i_2
    public final Object f(y1.l0_2 query, int limit, ee.e_2<? super List<? extends RepositoryModel>> continuation) {
        return f2.b_2.g(continuation, new DatabaseQuery(query, 1), this.database.__db, true, false);
    }
}
