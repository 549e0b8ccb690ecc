package app.repo.scan;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import androidx.paging.PagingConfig;

public final class SearchState {
    public final i0_2<SearchCriteria> filterLiveData;
    public final PagingConfig pageRect;
    public h0_2 owner;

    public SearchState() {
        filterLiveData = new i0_2<>();
        // Page config is set once here and shared by every query built from this state.
        pageRect = new PagingConfig(40, 20, 200, 200);
    }
}
