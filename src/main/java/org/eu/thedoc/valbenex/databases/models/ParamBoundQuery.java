/*
 * Writes a list of RepositoryModel entries through the repository DAO's
 * __updateAdapterOfNotebookModel on the given connection and returns the list of row ids that the
 * adapter reports.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class ParamBoundQuery implements Function1 {

    public final RepositoryDaoImpl repositoryDao;

    public final List<RepositoryModel> ids;

    @Override
    public Object invoke(Object db) {
        // The argument must be a SQLiteConnection, or the cast throws.
        final SQLiteConnection sqliteDb = (SQLiteConnection) db;
        // The entries are handed over as given, and the adapter's returned list of ids is passed
        // straight back to the caller.
        return this.repositoryDao.__updateAdapterOfNotebookModel.insertAndReturnIdsList(sqliteDb, this.ids);
    }

    public ParamBoundQuery(RepositoryDaoImpl repositoryDaoImpl, List<RepositoryModel> list) {
        this.repositoryDao = repositoryDaoImpl;
        this.ids = list;
    }
}
