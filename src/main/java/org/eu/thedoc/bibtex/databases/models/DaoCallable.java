/*
 * Function run on a connection that deletes a list of models through one of two DAOs' delete
 * adapters, chosen by kind: 0 casts dao to ItemDaoImpl for BibTexModel rows, and any other value
 * casts it to RepositoryDaoImpl. kind must match the dao's real class, or the cast throws
 * ClassCastException before anything is deleted.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;

public final class DaoCallable
        implements kotlin.jvm.functions.Function1 {
    public final BaseDao dao;
    public final List list;
    public final int kind;

    public DaoCallable(final BaseDao dao, final List list, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0: {
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                return ((ItemDaoImpl) dao).__deletionAdapterOfBibTexModel.handleMultiple(db, list);
            }
            default: {
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                return ((RepositoryDaoImpl) dao).__deleteAdapterOfNotebookModel.handleMultiple(db, list);
            }
        }
    }
}
