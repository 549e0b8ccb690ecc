/*
 * First stage of sharing a note as PDF. It loads the note text, checks it and builds the HTML page
 * with the exporter, then hands the page to SyncUploadTask on the exporter's executor, which
 * starts the conversion. Empty text or any exception stops the chain with a message to the
 * exporter's listeners.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

public final class SharePdfTask implements Runnable {
    public final PdfShareExporter exporter;
    public final Note note;
    public final boolean fromFile;
    public final RepositoryModel vault;

    public SharePdfTask(PdfShareExporter exporter, Note note, boolean b, RepositoryModel vault) {
        this.exporter = exporter;
        this.note = note;
        this.fromFile = b;
        this.vault = vault;
    }

    @Override
    public final void run() {
      RepositoryModel repository = vault;
      var exporter = this.exporter;
      Context context = exporter.activity;
      var note = this.note;
      Timber.d("shareAsPDF %s", note.origFilename);
      var isMdFile = fromFile;
      try {
        String content;
        // With fromFile set, the text is read from the URI held in note.uri. Otherwise the
        // stored content is used.
        if (isMdFile) {
          content = DocumentFiles.readUriText(context, String.valueOf(note.uri));
        } else {
          content = note.content;
        }
        // Blank content stops here with the localized empty-content message, so no HTML is built
        // or queued.
        if (EditorTextUtils.isBlank(content)) {
          Timber.e("Content empty");
          exporter.notifyListeners(
              context.getString(R.string.share_as_pdf_error_content_is_empty));
          return;
        }
        Timber.d("processing content for %s", note.origFilename);
        String html = exporter.buildHtml(repository, note, content);
        // The HTML is built on this thread, and only the conversion step is queued.
        exporter.executor.execute(new SyncUploadTask(exporter, repository, note, html));
      } catch (Exception exc) {
        Timber.e(exc);
        exporter.notifyListeners(exc.toString());
      }
    }
  }
