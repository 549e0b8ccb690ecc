/*
 * Listener registry for snippet export; the export action of SnippetActionTask hands each listener
 * the JSON file it wrote to the cache directory.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ExportSnippetsManager extends ListenerNotifier<ExportSnippetsManager.ExportListener> {

    public interface ExportListener extends ListenerNotifier.Listener {
        void onExportStarted();

        void onExported(File file);
    }
}
