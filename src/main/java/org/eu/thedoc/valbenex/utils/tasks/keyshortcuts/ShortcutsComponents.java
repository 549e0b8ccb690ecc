/*
 * Groups one instance each of the shortcut import, reset and search presenters plus the paging
 * holder, all created with the enclosing object and never reassigned.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

public final class ShortcutsComponents {
    public final ShortcutImportPresenter importPresenter = new ShortcutImportPresenter();
    public final ShortcutCacheHolder cache = new ShortcutCacheHolder();
    public final ShortcutResetPresenter resetPresenter = new ShortcutResetPresenter();
    public final ShortcutSearchPresenter searchPresenter = new ShortcutSearchPresenter();
}
