package org.eu.thedoc.basemodule.common;

import java.util.List;

/**
 * The insert and delete members every Room DAO of the app shares.
 */
public interface BaseDao<T> {

    long insert(T model);

    List<Long> insertAll(List<T> models);

    int delete(T model);

    int deleteAllModels(List<T> models);
}
