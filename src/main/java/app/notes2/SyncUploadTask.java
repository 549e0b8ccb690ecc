package app.notes2;

import timber.log.Timber;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import androidx.documentfile.provider.DocumentFile;

/**
 * Converts the already built HTML to PDF, targeting the note's folder inside the vault tree.
 */
public final class SyncUploadTask implements Runnable {
    public final PdfShareExporter exporter;
    public final RepositoryModel vault;
    public final Note note;
    public final String html;

    public SyncUploadTask(PdfShareExporter exporter, RepositoryModel repositoryModel, Note note, String s) {
        this.exporter = exporter;
        this.vault = repositoryModel;
        this.note = note;
        this.html = s;
    }

    @Override
    public final void run() {
      String html1 = html;
      PdfShareExporter exporter1 = exporter;
      FragmentActivity appCtx = exporter1.activity ;
      {
        RepositoryModel vault2 = vault;
        DocumentFile vaultDocument = DocumentFiles.fromTreeUri(appCtx, Uri.parse(vault2.getUri()));

        Note note1 = note;
        // An empty folder means the vault root itself is the target.
        DocumentFile fileToShare =
            !note1.subfolder.isEmpty()
                ? DocumentFiles.getChild(appCtx, vaultDocument.getUri(), note1.subfolder)
                : vaultDocument;
        try {
          // The exporter serves as its own PdfConverter.Callback. Only conversion errors are
          // caught here. A failure resolving the vault or folder propagates out of run.
          exporter1.pdfConverter.convert(String.valueOf(fileToShare.getUri()), html1, note1.title, exporter1);
        } catch (Exception exc) {
          Timber.e(exc);
          exporter1.notifyListeners(exc.toString());
        }
      }
    }
  }
