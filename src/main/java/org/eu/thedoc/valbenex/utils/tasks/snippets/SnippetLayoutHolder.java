/*
 * Paging setup: pages of 40, prefetch distance 20, placeholders on, initial load and maximum size
 * 200.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import androidx.paging.PagingConfig;

public final class SnippetLayoutHolder {

    public final PagingConfig bounds = new PagingConfig(40, 20, true, 200, 200);

}
