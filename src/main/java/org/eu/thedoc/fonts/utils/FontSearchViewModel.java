/*
 * Holds the search query LiveData and the paging settings that the font search pager uses.
 */
package org.eu.thedoc.fonts.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.PagingConfig;

public final class FontSearchViewModel {

    public final MutableLiveData<String> queryLiveData;
    public final PagingConfig bounds;
    public LiveData lifecycleOwner;

    public FontSearchViewModel() {
        queryLiveData = new MutableLiveData<>();
        // Pages hold 40 rows, prefetching starts 20 rows ahead, placeholders are on, the first
        // load is 200 rows (five pages) and at most 200 stay in memory. That is above the 80 rows
        // (40 + 2 × 20) that Paging requires.
        bounds = new PagingConfig(40, 20, true, 200, 200);
    }
}
