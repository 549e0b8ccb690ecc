package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;
import pages.PageSource;
import storage.LiveQuery;

public interface YamlAttributeDao extends BaseDao<YamlAttributeModel> {
    LiveQuery observeAll();

    List<YamlAttributeModel> getAll();

    /**
     * Paged form of getAll, with Integer page keys.
     */
    PageSource<Integer, YamlAttributeModel> getPagedAll();

    YamlAttributeModel getById(int id);
}
