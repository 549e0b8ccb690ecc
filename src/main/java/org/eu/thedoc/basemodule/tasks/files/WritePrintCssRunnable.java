package org.eu.thedoc.basemodule.tasks.files;

import java.io.File;

import app.repo.scan.NotifyTask;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import storage.FileItem;
import app.markdown.editor.ThreadPools;

/**
 * Reports print.css in the work directory to the callback through mainExecutor. The file is
 * only referenced here and is not read.
 */
public final class WritePrintCssRunnable implements Runnable {

    public final WorkDirTask task;
    public final PrefsDisplayFragment.PrintCssListener callback;

    public WritePrintCssRunnable(WorkDirTask task, PrefsDisplayFragment.PrintCssListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ListenerNotifier.Listener listener = this.callback;
        WorkDirTask task = this.task;
        ThreadPools.MainThreadExecutor executor = task.mainExecutor;
        File dir = task.dir;
        File printCSSFile = new File(dir, "print.css");
        try {
            FileItem fileItem = new FileItem(printCSSFile);
            // The callback is told where print.css is.
            executor.execute(() -> listener.onMessage(fileItem.getUri().getPath()));
        } catch (Exception e) {
            executor.execute(new NotifyTask(1, listener, e));
        }
    }
}
