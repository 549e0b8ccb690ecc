package app.repo.scan;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import paging.CacheConfig;

public final class SearchState {
    public final i0_2<SearchCriteria> filterLiveData;
    public final CacheConfig pageRect;
    public h0_2 owner;

    public SearchState() {
        filterLiveData = new i0_2<>();
        // Page config is set once here and shared by every query built from this state.
        pageRect = new CacheConfig(40, 20, 200, 200);
    }
}
