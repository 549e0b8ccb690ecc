package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.AppDatabase_Impl;

import y1.l0_2;

/**
 * A Flow-style source that re-reads BibTexModel rows for the query and table names it is given.
 */
public final class BibEntryFlow extends c2.i_2<BibTexModel> {
    public final ItemDaoImpl dao;

    public BibEntryFlow(ItemDaoImpl itemdao, l0_2 query, AppDatabase_Impl appDatabase_Impl, String... tableNames){
        super(query, appDatabase_Impl, tableNames);
        dao = itemdao;

    }

    @Override
    public Object f(l0_2 query, int capacity, ee.e_2<? super List<? extends BibTexModel>> continuation) {
        // Rows go through NoteCountQuery with tag 0, the BibTexModel mapper, against the dao's
        // database.
        return f2.b_2.g(continuation, new NoteCountQuery(query, 0), dao.database, true, false);
    }
}
