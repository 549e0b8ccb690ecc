package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Paging source of NotebookModel rows. Every page runs through holder's database.
 */
public final class NoteDraftPagedSource extends c2.i_2<NotebookModel> {
    public final RepositoryDaoImpl holder;

    public NoteDraftPagedSource(RepositoryDaoImpl repositoryDaoImpl, y1.l0_2 query, y1.z_2 database, String... tables) {
        super(query, database, tables);

        this.holder = repositoryDaoImpl;
    }

    @Override // c2.i_2
    public final Object f(y1.l0_2 query, int i, ee.e_2<? super List<? extends NotebookModel>> continuation) {
        // Each page uses the query passed in, and the int argument is ignored.
        return f2.b_2.g(continuation, new NotebookConfigListQuery(query), holder.database, true, false);
    }
}
