/*
 * Background job that turns a note into an HTML file in the app cache and hands it to the
 * presenter's share listeners. The text comes either from the note's file or from the content
 * stored on the note. Blank text is refused with a message. After writing, an ActionTask is posted
 * to the main executor, and any exception is logged and reported through the presenter.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;

import java.io.File;
import java.util.UUID;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class ShareNoteTask implements Runnable {
    public final ShareNotePresenter presenter;
    public final Note note;
    public final boolean useDatabaseContent;
    public final RepositoryModel folder;
    public final String callbackId;

    public ShareNoteTask(ShareNotePresenter presenter, Note note, boolean useDatabaseContent, RepositoryModel folder, String callbackId) {
        this.presenter = presenter;
        this.note = note;
        this.useDatabaseContent = useDatabaseContent;
        this.folder = folder;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        Context activity = presenter.activity;
        Timber.d(".share %s", new Object[]{note.uri});
        try {
            // When the flag is true, the text is read from the note's URI; otherwise the content
            // field on the note is used.
            String content = useDatabaseContent
                    // open full content
                    ? DocumentFiles.readUriText(activity,
                String.valueOf(note.uri))
                    : note.content;
            if (EditorTextUtils.isBlank(content)) {
                // prevent sharing empty files
                Timber.e("Content empty");
                presenter.notifyListeners(
                        "Content empty");
                return;
            }

            String html = presenter.buildHtml(folder, note,
                    content);
            // The file is named from the note title plus the HTML extension, inside its own
            // subdirectory so notes with the same title map to separate paths.
            File dir = new File(activity.getCacheDir(), UUID.randomUUID().toString());
            dir.mkdirs();
            // Slashes and backslashes in the title become underscores so the file stays inside
            // dir; a null title gives a name starting with null.
            File file = new File(dir, String.valueOf(note.title).replace('/', '_').replace('\\', '_') + "." + ArchiveFormat.HTML.extension);
            DocumentFiles.writeFile(file, html);
            // Mode 1 of ActionTask gives the file and callbackId to each registered share
            // listener.
            presenter.mainExecutor.execute(new ActionTask(1, presenter, file, callbackId));

        } catch (Exception exception) {
            Timber.e(exception);
            presenter.notifyListeners(exception.toString());
        }
    }
}
