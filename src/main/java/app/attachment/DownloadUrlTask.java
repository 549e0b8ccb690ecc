/*
 * Downloads a URL into a cache file named by a random UUID, copies that file into the repository
 * with AttachmentManager.copyMedia, and reports the outcome the way CopyMediaTask does. Success
 * carries the fixed tag "request-copy-download", and a null result sends the can't-download
 * message.
 */
package app.attachment;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.markdown.editor.DocumentFiles;

import files.AppFiles;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class DownloadUrlTask implements Runnable {
    public final AttachmentManager repository;
    public final String url;
    public final RepositoryModel note;
    public final String folder;

    public DownloadUrlTask(AttachmentManager repository, String url, RepositoryModel note, String folder) {
        this.repository = repository;
        this.url = url;
        this.note = note;
        this.folder = folder;
    }

    @Override
    public void run() {
        Context context = repository.context;
        try {
            // The file name is guessed from the URL alone, because no content disposition or MIME
            // type is passed.
            String displayName = URLUtil.guessFileName(this.url, null, null);

            // download file to temp app dir
            URL u = new URL(this.url);
            File tmpFile = AppFiles.createCacheFile(context, String.valueOf(UUID.randomUUID()), "");
            AttachmentManager.CopyResult copyDownloadResult;
            try {
                // The download and the copy share one try, so the finally below removes the cache
                // file whether either step fails or both succeed.
                DocumentFiles.downloadToFile(u, tmpFile);

                // copy temp to target
                copyDownloadResult = repository.copyMedia(note, folder, Uri.fromFile(tmpFile),
                        displayName, true);
            } finally {
                //noinspection ResultOfMethodCallIgnored
                tmpFile.delete();
            }

            // completion callback
            Executor uiExecutor = repository.mainExecutor;
            if (copyDownloadResult != null) {
                uiExecutor.execute(() -> repository.listeners.forEach(
                        listener -> listener.onMediaCopied(copyDownloadResult, "request-copy-download")));
            } else {
                repository.notifyListeners(
                        context.getString(
                                R.string.use_case_copy_media_error_cant_download));
            }
        } catch (Exception e) {
            Timber.e(e);
            repository.notifyListeners(e.getMessage());
        }
    }
}
