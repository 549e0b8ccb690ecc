/*
 * Holds the search filter LiveData and the PagingConfig that QueryFunction passes to each Pager.
 */
package app.repo.scan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.PagingConfig;

public final class SearchState {
    public final MutableLiveData<SearchCriteria> filterLiveData;
    public final PagingConfig pageRect;
    public LiveData owner;

    public SearchState() {
        filterLiveData = new MutableLiveData<>();
        // Page size 40, prefetch distance 20, placeholders on, initial load 200 and at most 200
        // items kept.
        pageRect = new PagingConfig(40, 20, true, 200, 200);
    }
}
