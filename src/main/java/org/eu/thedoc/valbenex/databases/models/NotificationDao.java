package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * DAO over TextSnippetModel that adds reads, name lookups and deleteAll to BaseDao.
 */
public interface NotificationDao extends BaseDao<TextSnippetModel> {
    List<TextSnippetModel> getAll();

    v1.r1_2<Integer, TextSnippetModel> getPagingSource();

    TextSnippetModel findByName(String title);

    List<String> getAllNames();

    void deleteAll();
}
