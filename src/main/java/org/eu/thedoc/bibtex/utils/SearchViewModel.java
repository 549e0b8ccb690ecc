/*
 * Holds the theme query LiveData and paging settings: 40-item pages, prefetch 20, placeholders on,
 * initial load and maximum 200.
 */
package org.eu.thedoc.bibtex.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;

public final class SearchViewModel {
    public final MutableLiveData<String> queryLiveData = new MutableLiveData<>();
    public final PagingConfig pagingConfig = new PagingConfig(40, 20, true, 200, 200);
    public LiveData observer;
}
