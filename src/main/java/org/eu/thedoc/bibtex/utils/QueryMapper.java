/*
 * Maps a theme search query to LiveData of paged results, wrapping the query in % signs for a SQL
 * LIKE match.
 */
package org.eu.thedoc.bibtex.utils;

import androidx.paging.Pager;
import androidx.paging.PagingLiveData;

import kotlin.jvm.functions.Function1;
import org.eu.thedoc.bibtex.databases.models.ThemeDao;

public final class QueryMapper implements Function1 {
    public final ThemeDao dao;
    public final SearchViewModel viewModel;

    public QueryMapper(SearchViewModel themeViewModel, ThemeDao themeDao) {
        this.viewModel = themeViewModel;
        this.dao = themeDao;
    }

    @Override
    public final Object invoke(Object obj) {
        String sql = "%" + obj + "%";

        var pagingConfig = viewModel.pagingConfig;
        var themeDao = dao;

        // The Pager calls this factory each time it needs a fresh source, such as after
        // invalidation, and each call reuses the same pattern.
        var pager = new Pager<>(pagingConfig, () -> themeDao.findByName(sql));
        return PagingLiveData.getLiveData(pager);
    }
}
