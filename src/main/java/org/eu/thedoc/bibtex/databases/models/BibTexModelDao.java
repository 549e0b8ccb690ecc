package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;

import v1.r1_2;

/**
 * Implemented by ItemDaoImpl, which AppDatabase_Impl creates lazily.
 */
public interface BibTexModelDao extends BaseDao<BibTexModel> {
    y1.g0_2 observeAll();

    void deleteAll();

    int count();

    r1_2<Integer, BibTexModel> searchPaged(String query);

    BibTexModel findByKey(String query);

    BibEntryFlow findByKeyAndType(String query, String match);
}
