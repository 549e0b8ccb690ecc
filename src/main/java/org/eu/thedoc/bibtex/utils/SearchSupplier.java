/*
 * Supplies a new paging source of BibTeX entries each time the Pager asks for one. It matches the
 * prepared LIKE pattern and the request's field through findByKeyAndType. SearchPagerMapper builds
 * it only when a field is set.
 */
package org.eu.thedoc.bibtex.utils;

import kotlin.jvm.functions.Function0;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;

public final class SearchSupplier implements Function0<androidx.paging.PagingSource<Integer, org.eu.thedoc.bibtex.databases.models.BibTexModel>> {
    public final String query;
    public final SearchViewModelImpl.SearchRequest request;
    public final BibTexModelDao dao;

    public SearchSupplier(BibTexModelDao bibTexModelDao, String str, SearchViewModelImpl.SearchRequest searchRequest) {
        this.dao = bibTexModelDao;
        this.query = str;
        this.request = searchRequest;
    }

    @Override
    public final androidx.paging.PagingSource<Integer, org.eu.thedoc.bibtex.databases.models.BibTexModel> invoke() {
        String str = this.request.field;
        return this.dao.findByKeyAndType(this.query, str);
    }
}
