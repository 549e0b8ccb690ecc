/*
 * Function1 that takes a SQLiteConnection and forwards it, with the stored argument, to an adapter
 * on the stored DAO, returning the adapter's result unchanged. Kind 0 expects a SyncModelDaoImpl
 * and a List; every other kind expects a SavedSearchDaoImpl and a SortableItemModel, and a
 * mismatched dao, argument or obj fails with ClassCastException.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.eu.thedoc.basemodule.common.BaseDao;
import androidx.sqlite.SQLiteConnection;

public final class DaoCallAdapter implements Function1 {
        // Selects which of the callbacks below this instance runs.
        public final int kind;
        public final BaseDao dao;
        public final Object argument;

        public DaoCallAdapter(BaseDao baseDao, Object _argument, int _index) {
            this.kind = _index;
            this.dao = baseDao;
            this.argument = _argument;
        }

        @Override
        public final Object invoke(Object obj) {
            switch (this.kind) {
                case 0:
                    SyncModelDaoImpl syncModelDaoImpl = (SyncModelDaoImpl) this.dao;
                    List list = (List) this.argument;
                    SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
                    return syncModelDaoImpl.deleteAdapter.handleMultiple(sqlDatabase, list);
                // Any kind other than 0, negative values included, lands here.
                default:
                    SavedSearchDaoImpl savedSearchDaoImpl = (SavedSearchDaoImpl) this.dao;
                    SortableItemModel savedSearchModel = (SortableItemModel) this.argument;
                    SQLiteConnection database = (SQLiteConnection) obj;
                    return savedSearchDaoImpl.insertionAdapter.insertAndReturnId(database, savedSearchModel);
            }
        }
    }
