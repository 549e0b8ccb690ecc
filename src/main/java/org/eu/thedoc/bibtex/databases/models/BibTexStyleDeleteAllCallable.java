package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

/**
 * Deletes a list of styles on a connection handed in as Object.
 */
public final class BibTexStyleDeleteAllCallable
        implements pe.l_2 {
    public final BibTexStyleDao_Impl dao;

    public final List list;

    public BibTexStyleDeleteAllCallable(BibTexStyleDao_Impl dao, List list) {
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object h(Object o) {
        i2.a_2 db = (i2.a_2) o;
        // This value becomes deleteAllModels' int result through an Integer cast.
        return dao.deleteAdapter.O0(db, list);
    }
}
