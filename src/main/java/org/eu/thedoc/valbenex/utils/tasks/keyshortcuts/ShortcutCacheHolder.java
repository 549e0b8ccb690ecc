/*
 * Holds a paging setup identical to DraftViewModel's: pages of 40, prefetch 20.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import androidx.paging.PagingConfig;

public final class ShortcutCacheHolder {
    public final PagingConfig cache = new PagingConfig(40, 20, true, 200, 200);
}
