/*
 * Holds a message LiveData and a paging setup for drafts.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;

public final class DraftViewModel {
    public final MutableLiveData<String> messages = new MutableLiveData<>();
    /**
     * Paging 3 order: page size 40, prefetch 20, placeholders on, initial load 200, max 200 (at
     * least 40 + 2×20 = 80).
     */
    public final PagingConfig cache = new PagingConfig(40, 20, true, 200, 200);
    public LiveData owner;

}
