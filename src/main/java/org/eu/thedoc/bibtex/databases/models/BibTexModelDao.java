/*
 * DAO contract for bib entries on top of BaseDao's shared operations; AppDatabase_Impl hands out
 * ItemDaoImpl as its implementation.
 */
package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;

import androidx.paging.PagingSource;

public interface BibTexModelDao extends BaseDao<BibTexModel> {
    androidx.lifecycle.LiveData observeAll();

    void deleteAll();

    int count();

    PagingSource<Integer, BibTexModel> searchPaged(String query);

    BibTexModel findByKey(String query);

    BibEntryFlow findByKeyAndType(String query, String match);
}
