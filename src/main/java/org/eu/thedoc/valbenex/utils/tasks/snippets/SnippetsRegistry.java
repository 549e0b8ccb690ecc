/*
 * Builds one of each snippet listener manager plus the paging holder when created. The final
 * fields keep these instances, so code must share one registry for tasks and their listeners to
 * reach each other.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

/**
 * Holds the snippet managers and the layout configuration
 */

public final class SnippetsRegistry {
    public final SnippetsManager snippetsManager = new SnippetsManager();

    public final SnippetResetManager resetManager = new SnippetResetManager();

    public final ExportSnippetsManager exportManager = new ExportSnippetsManager();

    public final SnippetEditPresenter editManager = new SnippetEditPresenter();

    public final SnippetLayoutHolder layout = new SnippetLayoutHolder();
}
