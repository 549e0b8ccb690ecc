package org.eu.thedoc.fonts.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import v1.f1_2;

/**
 * Holds the search query and the bounds passed along with each font search.
 */
public final class FontSearchViewModel {

    public final MutableLiveData<String> queryLiveData;
    public final f1_2 bounds;
    public LiveData lifecycleOwner;

    public FontSearchViewModel() {
        queryLiveData = new MutableLiveData<>();
        bounds = new f1_2(40, 20, 200, 200);
    }
}
