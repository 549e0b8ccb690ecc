/*
 * Holds search state: a LiveData list of note ids, a paging configuration, and an observer field
 * that is not assigned here.
 */
package app.notes;

import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;

public final class SearchState {
    public final MutableLiveData<List<Long>> notes = new MutableLiveData<>();
    /**
     * Page size 40, prefetch distance 20, placeholders on, initial load 200, and at most 200 items
     * kept.
     */
    public final PagingConfig bounds = new PagingConfig(40, 20, true, 200, 200);
    public LiveData observer;

}
