package org.eu.thedoc.bibtex.utils;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import paging.CacheConfig;

public final class SearchViewModel {
    public final i0_2<String> queryLiveData = new i0_2<>();
    /**
     * These are the same four paging values that SearchViewModelImpl uses.
     */
    public final CacheConfig pagingConfig = new CacheConfig(40, 20, 200, 200);
    public h0_2 observer;
}
