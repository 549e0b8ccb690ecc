/*
 * Picks the folder for the PDF, which is either the vault's tree root or the note's subfolder
 * under it. It then starts the PdfConverter with the built HTML and the note title, using the
 * exporter as the callback.
 */
package app.notes;

import timber.log.Timber;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import androidx.documentfile.provider.DocumentFile;

public final class SyncUploadTask implements Runnable {
    public final PdfShareExporter exporter;
    public final RepositoryModel vault;
    public final Note note;
    public final String html;

    public SyncUploadTask(PdfShareExporter exporter, RepositoryModel vault, Note note, String html) {
        this.exporter = exporter;
        this.vault = vault;
        this.note = note;
        this.html = html;
    }

    @Override
    public final void run() {
      FragmentActivity appCtx = exporter.activity ;
      {
        // Resolving the vault and the subfolder sits outside the try, so a failure there, or a
        // null subfolder string, propagates out of run instead of reaching listeners.
        DocumentFile vaultDocument = DocumentFiles.fromTreeUri(appCtx, Uri.parse(vault.getUri()));

        DocumentFile fileToShare =
            !note.subfolder.isEmpty()
                ? DocumentFiles.getChild(appCtx, vaultDocument.getUri(), note.subfolder)
                : vaultDocument;
        try {
          // If getChild returned null, the getUri call throws NullPointerException here, and it is
          // reported to listeners.
          exporter.pdfConverter.convert(String.valueOf(fileToShare.getUri()), html, note.title, exporter);
        } catch (Exception exc) {
          Timber.e(exc);
          exporter.notifyListeners(exc.toString());
        }
      }
    }
  }
