package org.eu.thedoc.valbenex.utils.tasks.draft;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import v1.f1_2;

public final class DraftViewModel {
    public final i0_2<String> messages = new i0_2<>();
    /**
     * Built with the same four arguments as the cache in ShortcutCacheHolder.
     */
    public final f1_2 cache = new f1_2(40, 20, 200, 200);
    public h0_2 owner;

}
