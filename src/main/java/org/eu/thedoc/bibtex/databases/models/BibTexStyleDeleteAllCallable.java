/*
 * Function run on a connection that deletes each listed ThemeModel by id through the DAO's shared
 * delete adapter; BibTexStyleDao_Impl.deleteAllModels runs it as a write.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public final class BibTexStyleDeleteAllCallable
        implements kotlin.jvm.functions.Function1 {
    public final BibTexStyleDao_Impl dao;

    public final List list;

    public BibTexStyleDeleteAllCallable(BibTexStyleDao_Impl dao, List list) {
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object invoke(Object o) {
        androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
        return dao.deleteAdapter.handleMultiple(db, list);
    }
}
