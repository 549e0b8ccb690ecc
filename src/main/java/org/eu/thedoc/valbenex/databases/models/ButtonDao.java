/*
 * Extends BaseDao for ButtonModel with a full list query and a PagingSource keyed by Integer.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface ButtonDao extends BaseDao<ButtonModel> {
    List<ButtonModel> getAll();

    androidx.paging.PagingSource<Integer, ButtonModel> getPagingFactory();
}
