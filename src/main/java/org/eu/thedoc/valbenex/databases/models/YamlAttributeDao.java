/*
 * Extends the shared BaseDao operations for YamlAttributeModel with ways to read its rows as a
 * live stream, a plain list, pages or a single row by id.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;
import androidx.paging.PagingSource;
import androidx.room.paging.LimitOffsetPagingSource;

public interface YamlAttributeDao extends BaseDao<YamlAttributeModel> {
    androidx.lifecycle.LiveData observeAll();

    List<YamlAttributeModel> getAll();

    PagingSource<Integer, YamlAttributeModel> getPagedAll();

    YamlAttributeModel getById(int id);
}
