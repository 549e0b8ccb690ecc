package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import v1.f1_2;

public final class ShortcutCacheHolder {
    /**
     * Built with the same four arguments as DraftViewModel's cache.
     */
    public final f1_2 cache = new f1_2(40, 20, 200, 200);
}
