/*
 * Returns, from its override, a list holding just one mapper, the one from the androidx data
 * binding base adapters library, sized for that single entry.
 */
package org.eu.thedoc.valbenex;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import z0.b_2;

public class DataBinderMapperImpl extends b_2 {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<b_2> a() {
        ArrayList<b_2> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
