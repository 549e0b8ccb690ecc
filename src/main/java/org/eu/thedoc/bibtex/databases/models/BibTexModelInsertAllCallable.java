package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public final class BibTexModelInsertAllCallable
        implements pe.l_2 {
    public final ItemDaoImpl dao;

    public final List list;

    public BibTexModelInsertAllCallable(ItemDaoImpl dao, List list) {
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object h(Object o) {
        i2.a_2 db = (i2.a_2) o;
        // The adapter's result is returned unchanged to the caller.
        return dao.insertionAdapter.S0(db, list);
    }
}
