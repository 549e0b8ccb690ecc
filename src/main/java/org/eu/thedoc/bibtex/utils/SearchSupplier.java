package org.eu.thedoc.bibtex.utils;

import functions.Producer;
import org.eu.thedoc.bibtex.databases.models.BibTexModelDao;

public final class SearchSupplier implements Producer {
    public final String query;
    public final SearchViewModelImpl.SearchRequest request;
    public final BibTexModelDao dao;

    public SearchSupplier(BibTexModelDao bibTexModelDao, String str, SearchViewModelImpl.SearchRequest searchRequest) {
        this.dao = bibTexModelDao;
        this.query = str;
        this.request = searchRequest;
    }

    /**
     * The query is passed on unchanged, so the caller must add any wildcards. The field is read
     * from the request on each call.
     */
    @Override
    public final Object produce() {
        String str = this.request.field;
        return this.dao.findByKeyAndType(this.query, str);
    }
}
