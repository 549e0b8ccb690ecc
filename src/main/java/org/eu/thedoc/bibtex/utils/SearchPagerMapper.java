package org.eu.thedoc.bibtex.utils;

import androidx.appcompat.widget.m_2;
import androidx.viewpager2.widget.d_2;

import app.markdown.editor.EditorTextUtils;
import functions.Mapper;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;
import paging.CacheConfig;
import stringbuilders.StringBuilderUtils;
import suppliers.DaoQuerySupplier;

public final class SearchPagerMapper implements Mapper {
    public final BibTexModelDao dao;
    public final SearchViewModelImpl viewModel;

    public SearchPagerMapper(SearchViewModelImpl viewModelImpl, BibTexModelDao bibTexModelDao) {
        this.viewModel = viewModelImpl;
        this.dao = bibTexModelDao;
    }

    @Override
    public final Object map(Object obj) {
        SearchViewModelImpl.SearchRequest searchRequest = (SearchViewModelImpl.SearchRequest) obj;

        CacheConfig pagingConfig = this.viewModel.pagingConfig;

        // The text is wrapped in % on both sides, so it matches anywhere in the column.
        String query = StringBuilderUtils.appendAll(new StringBuilder("%"), searchRequest.text, "%");
        String type = searchRequest.field;

        d_2 pager;
        // A blank field searches through DaoQuerySupplier. Otherwise the search is narrowed to the
        // requested field through SearchSupplier.
        if (EditorTextUtils.isBlank(type)) {
            pager = new d_2(pagingConfig, new DaoQuerySupplier(query, 1, this.dao));
        } else {
            pager = new d_2(pagingConfig, new SearchSupplier(this.dao, query, searchRequest));
        }
        return m_2.c(pager);
    }
}
