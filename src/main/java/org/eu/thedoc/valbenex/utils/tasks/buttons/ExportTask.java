/*
 * Notifier whose listeners receive onFinished, which InsertAllRunnable calls after inserting
 * buttons, or onFileReady with a file.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ExportTask extends ListenerNotifier<ExportTask.Callbacks> {

    public interface Callbacks extends ListenerNotifier.Listener {
        void onFinished();
        void onFileReady(File file);
    }

}
