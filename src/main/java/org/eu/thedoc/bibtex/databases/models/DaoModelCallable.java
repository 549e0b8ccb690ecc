package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Single-model counterpart of DaoCallable: kind 0 deletes a BibTexModel through ItemDaoImpl, any
 * other kind updates a RepositoryModel through RepositoryDaoImpl.
 */
public final class DaoModelCallable
        implements pe.l_2 {
    public final BaseDao dao;
    public final BaseModel model;
    public final int kind;

    public DaoModelCallable(final BaseDao dao, final BaseModel model, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.model = model;
    }

    @Override
    public final Object h(final Object o) {
        switch (kind) {
            case 0: {
                final i2.a_2 db = (i2.a_2) o;
                // Both dao and model must match this kind, or a cast throws ClassCastException.
                return ((ItemDaoImpl) dao).deletionAdapter.N0(db, (BibTexModel) model);
            }
            default: {
                final i2.a_2 db = (i2.a_2) o;
                return ((RepositoryDaoImpl) dao).updateAdapter.N0(db, (RepositoryModel) model);
            }
        }
    }
}
