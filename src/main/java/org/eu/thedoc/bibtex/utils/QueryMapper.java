package org.eu.thedoc.bibtex.utils;

import androidx.appcompat.widget.m_2;
import androidx.viewpager2.widget.d_2;

import functions.Mapper;
import org.eu.thedoc.bibtex.databases.models.ThemeDao;
import strings.StringConcat;

public final class QueryMapper implements Mapper {
    public final ThemeDao dao;
    public final SearchViewModel viewModel;

    public QueryMapper(SearchViewModel themeViewModel, ThemeDao themeDao) {
        this.viewModel = themeViewModel;
        this.dao = themeDao;
    }

    @Override
    public final Object map(Object obj) {
        // The query is combined with % signs to form the LIKE pattern.
        String sql = StringConcat.concat('%', "%", (String) obj);

        var pagingConfig = viewModel.pagingConfig;
        var themeDao = dao;

        // The pattern is fixed when map runs, so a new query needs a new map call and a new pager.
        var pager = new d_2(pagingConfig, () -> themeDao.findByName(sql));
        return m_2.c(pager);
    }
}
