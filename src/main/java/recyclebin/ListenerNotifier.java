/*
 * Delivers one event to every listener of an owning listener registry, packaged as a Runnable. The
 * type code picks both the owner's class and the callback: 0 sends a cleanup result, 1 a saved
 * file, and any other value an exported file. The constructor only stores its arguments, and all
 * the work happens in run.
 */
package recyclebin;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.utils.tasks.buttons.FileListTask;
import org.eu.thedoc.valbenex.utils.tasks.recyclebin.RecycleBinCleaner;
import org.eu.thedoc.valbenex.utils.tasks.snippets.ExportSnippetsManager;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

public final class ListenerNotifier implements Runnable {
    /**
     * Selects the branch in run, and owner and payload must have the classes that branch casts to,
     * or run throws ClassCastException.
     */
    public final int type;
    public final org.eu.thedoc.basemodule.common.ListenerNotifier owner;
    public final Object payload;

    public ListenerNotifier(org.eu.thedoc.basemodule.common.ListenerNotifier owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (type) {
            case 0 -> {
                ListenerRegistry eventRegistry = (RecycleBinCleaner) owner;
                RecycleBinCleaner.CleanupResult cleanupResult = (RecycleBinCleaner.CleanupResult) payload;
                // Iterating an unmodifiable view of the listener set means the loop cannot remove
                // listeners through its iterator.
                for (Iterator iterator = Collections.unmodifiableSet(eventRegistry.listeners).iterator(); iterator.hasNext(); ) {
                    RecycleBinCleaner.CleanupListener callbacks = (RecycleBinCleaner.CleanupListener) iterator.next();
                    callbacks.onCleanupFinished(cleanupResult);
                }
            }
            case 1 -> {
                ListenerRegistry eventRegistry = (FileListTask) owner;
                File savedFile = (File) payload;
                for (Iterator iterator = Collections.unmodifiableSet(eventRegistry.listeners).iterator(); iterator.hasNext(); ) {
                    FileListTask.Callbacks callbacks = (FileListTask.Callbacks) iterator.next();
                    callbacks.onFileSaved(savedFile);
                }
            }
            // Any type other than 0 or 1 lands here, so both 2 and -1 call onExported.
            default -> {
                ListenerRegistry eventRegistry = (ExportSnippetsManager) owner;
                File file = (File) payload;
                for (Iterator iterator = Collections.unmodifiableSet(eventRegistry.listeners).iterator(); iterator.hasNext(); ) {
                    ExportSnippetsManager.ExportListener callbacks = (ExportSnippetsManager.ExportListener) iterator.next();
                    callbacks.onExported(file);
                }
            }
        }
    }
}
