/*
 * DAO for StringPairModel rows that adds listing, paging, lookup by name, a list of names and
 * deletion of every row.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface TextSnippetDao extends BaseDao<StringPairModel> {
    List<StringPairModel> getAll();

    androidx.paging.PagingSource<Integer, StringPairModel> getPagingSource();

    StringPairModel findByName(String title);

    List<String> getAllNames();

    void deleteAll();
}
