/*
 * Single-model counterpart of DaoCallable: kind 0 deletes a BibTexModel through ItemDaoImpl's
 * deletion adapter, and any other kind deletes a RepositoryModel through RepositoryDaoImpl's
 * adapter, returning that adapter's result. Both dao and model are cast to the types kind selects,
 * so a mismatched pair throws ClassCastException before any row is touched.
 */
package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class DaoModelCallable
        implements kotlin.jvm.functions.Function1 {
    public final BaseDao dao;
    public final BaseModel model;
    public final int kind;

    public DaoModelCallable(final BaseDao dao, final BaseModel model, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.model = model;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0: {
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                return ((ItemDaoImpl) dao).__deletionAdapterOfBibTexModel.handle(db, (BibTexModel) model);
            }
            default: {
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                return ((RepositoryDaoImpl) dao).__deleteAdapterOfNotebookModel.handle(db, (RepositoryModel) model);
            }
        }
    }
}
