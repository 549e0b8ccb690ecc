/*
 * Runs a single AttachmentManager.copyMedia call as a Runnable and routes its outcome. A non-null
 * CopyResult reaches every listener's onMediaCopied, with this task's tag, through the manager's
 * mainExecutor. A null result becomes the can't-copy message sent through notifyListeners.
 */
package app.attachment;

import timber.log.Timber;

import android.net.Uri;

import java.util.concurrent.Executor;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class CopyMediaTask implements Runnable {

    /**
     * The manager supplies the copy logic, the context for message strings, the executors and the
     * listener set.
     */
    public final AttachmentManager repository;
    public final RepositoryModel note;
    public final String folder;
    public final Uri uri;
    public final String name;
    /**
     * Forwarded as copyMedia's isBinFile argument, so it selects the media-location rule, not the
     * link style.
     */
    public final boolean absolutePath;
    public final String tag;

    public CopyMediaTask(AttachmentManager repository,
                         RepositoryModel note,
                         String folder,
                         Uri uri,
                         String name,
                         boolean absolutePath,
                         String tag) {
        this.repository = repository;
        this.note = note;
        this.folder = folder;
        this.uri = uri;
        this.name = name;
        this.absolutePath = absolutePath;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            AttachmentManager.CopyResult copyMediaResult = repository.copyMedia(
                    note,
                    folder,
                    uri,
                    name,
                    absolutePath);


            // completion callback
            Executor uiExecutor = repository.mainExecutor;
            if (copyMediaResult != null) {
                uiExecutor.execute(() -> repository.listeners.forEach(
                        listener -> listener.onMediaCopied(copyMediaResult, tag)));
            } else {
                repository.notifyListeners(repository.context.getString(
                        R.string.use_case_copy_media_error_cant_copy));
            }

        } catch (Exception e) {
            // Errors are reported through notifyListeners, while a result goes to the listeners on
            // the main thread.
            Timber.e(e);
            // e.toString() includes the exception class name, unlike the getMessage() text that
            // the other tasks send.
            repository.notifyListeners(e.toString());
        }
    }
}
