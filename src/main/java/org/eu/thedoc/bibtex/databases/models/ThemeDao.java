package org.eu.thedoc.bibtex.databases.models;

import org.eu.thedoc.basemodule.common.BaseDao;

import v1.r1_2;

/**
 * ThemeModel queries added on top of the operations BaseDao supplies.
 */
public interface ThemeDao extends BaseDao<ThemeModel> {

    y1.g0_2 findAll();

    r1_2<Integer, ThemeModel> findByName(String name);

    int count();
}
