/*
 * Adds a live list of all entries, a paged lookup by name and a count to the base ThemeModel DAO.
 */
package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;

import androidx.paging.PagingSource;

public interface ThemeDao extends BaseDao<ThemeModel> {

    androidx.lifecycle.LiveData findAll();

    PagingSource<Integer, ThemeModel> findByName(String name);

    int count();
}
