package org.eu.thedoc.valbenex.utils.tasks.snippets;

import cache.CacheConfig;

public final class SnippetLayoutHolder {

    /**
     * Fixed bounds, set once per holder and never reassigned.
     */
    public final CacheConfig bounds = new CacheConfig(40, 20, 200, 200);

}
