/*
 * Copies each Uri into the repository in list order through AttachmentManager.copyMedia. All
 * results then go at once to every listener's onUrisImported on the manager's mainExecutor. The
 * first exception stops the loop and sends only e.toString() through notifyListeners, so documents
 * already copied get no callback.
 */
package app.attachment;

import android.net.Uri;

import java.util.ArrayList;

import naming.DisplayNameResolver;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ImportUrisTask implements Runnable {
    public final AttachmentManager repository;
    public final ArrayList<Uri> uris;
    public final RepositoryModel note;
    public final String folder;
    public final DisplayNameResolver nameResolver;
    public final String tag;

    public ImportUrisTask(AttachmentManager repository,
                          ArrayList<Uri> uris,
                          RepositoryModel note,
                          String folder,
                          DisplayNameResolver nameResolver,
                          String tag) {
        this.repository = repository;
        this.uris = uris;
        this.note = note;
        this.folder = folder;
        this.nameResolver = nameResolver;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            ArrayList<AttachmentManager.CopyResult> importedUris = new ArrayList<>();

            // traverse files
            for (Uri uri : uris) {
                // The resolver supplies each display name; an empty one makes copyMedia fall back
                // to the name taken from the Uri.
                String displayName = nameResolver.resolve(uri);
                AttachmentManager.CopyResult copyResult = repository.copyMedia(
                        note, folder, uri, displayName, true);
                // A null result is added as well, so the list keeps one entry per input Uri, in
                // input order.
                importedUris.add(copyResult);
            }

            // completion callback
            repository.mainExecutor.execute(() -> repository.listeners.forEach(
                    listener -> listener.onUrisImported(tag, importedUris)));

        } catch (Exception e) {
            repository.notifyListeners(e.toString());
        }
    }
}
