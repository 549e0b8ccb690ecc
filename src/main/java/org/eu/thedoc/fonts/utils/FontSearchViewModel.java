package org.eu.thedoc.fonts.utils;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import v1.f1_2;

/**
 * Holds the search query and the bounds passed along with each font search.
 */
public final class FontSearchViewModel {

    public final i0_2<String> queryLiveData;
    public final f1_2 bounds;
    public h0_2 lifecycleOwner;

    public FontSearchViewModel() {
        queryLiveData = new i0_2<>();
        bounds = new f1_2(40, 20, 200, 200);
    }
}
