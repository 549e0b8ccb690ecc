/*
 * Connection callback that picks a write by tag. Tag 0 inserts the ThemeModel in value through a
 * BibTexStyleDao_Impl's insertAdapter and returns its row id. Any other tag deletes every item of
 * the List in value through a ButtonModelDaoImpl's deleteAdapter. dao is typed only as BaseDao, so
 * each tag must be given the matching implementation or the cast throws ClassCastException.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModelDaoImpl;

public final class ThemeWriteAction implements kotlin.jvm.functions.Function1 {
    public final  int tag;
    public final BaseDao dao;
    public final Object value;

    public ThemeWriteAction(BaseDao dao, Object value, int tag) {
        this.tag = tag;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public Object invoke(Object o) {
        switch (tag){
            case 0:{
                BibTexStyleDao_Impl dao_impl = (BibTexStyleDao_Impl) dao;
                ThemeModel value = (ThemeModel) this.value;
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                // insertAndReturnId returns the new row's id for this single entity.
                return dao_impl.insertAdapter.insertAndReturnId(db, value);

            }
            default:{
                ButtonModelDaoImpl dao_impl = (ButtonModelDaoImpl) dao;
                List value = (List) this.value;
                final androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
                // The whole list is deleted on the one connection, and the adapter's result is
                // returned unchanged.
                return dao_impl.deleteAdapter.handleMultiple(db, value);

            }
        }
    }

}
