/*
 * Maps a SearchRequest to LiveData of paged BibTeX entries, wrapping its text in % signs for a
 * LIKE match.
 */
package org.eu.thedoc.bibtex.utils;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;

import app.markdown.editor.EditorTextUtils;
import kotlin.jvm.functions.Function1;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;

public final class SearchPagerMapper implements Function1 {
    public final BibTexModelDao dao;
    public final SearchViewModelImpl viewModel;

    public SearchPagerMapper(SearchViewModelImpl viewModelImpl, BibTexModelDao bibTexModelDao) {
        this.viewModel = viewModelImpl;
        this.dao = bibTexModelDao;
    }

    @Override
    public final Object invoke(Object obj) {
        SearchViewModelImpl.SearchRequest searchRequest = (SearchViewModelImpl.SearchRequest) obj;

        PagingConfig pagingConfig = this.viewModel.pagingConfig;

        String query = "%" + searchRequest.text + "%";
        String type = searchRequest.field;

        Pager pager;
        // A blank field searches with searchPaged on the pattern alone; otherwise SearchSupplier
        // also filters by field. Example: text "smith" and field "author" give
        // findByKeyAndType("%smith%", "author") for each new source.
        if (EditorTextUtils.isBlank(type)) {
            BibTexModelDao dao = this.dao;
            pager = new Pager<Integer, org.eu.thedoc.bibtex.databases.models.BibTexModel>(pagingConfig, () -> dao.searchPaged(query));
        } else {
            pager = new Pager<Integer, org.eu.thedoc.bibtex.databases.models.BibTexModel>(pagingConfig, new SearchSupplier(this.dao, query, searchRequest));
        }
        return PagingLiveData.getLiveData(pager);
    }
}
