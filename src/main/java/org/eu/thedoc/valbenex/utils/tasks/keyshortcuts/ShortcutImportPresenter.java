/*
 * Listener registry for shortcut transfers, with a completion callback and one that receives a
 * File; ImportShortcutsTask drives onImportDone.
 */
package org.eu.thedoc.valbenex.utils.tasks.keyshortcuts;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ShortcutImportPresenter extends ListenerNotifier<ShortcutImportPresenter.ShortcutImportView> {
    public interface ShortcutImportView extends Listener {
        void onImportDone();
        void onFileReady(File file);
    }
}
