package app.crypto;

import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Writes content to the URI in note.uri. The database-changed notification is sent only if
 * the write succeeds. Failures go to notifyListeners as text.
 */
public final class WriteFileTask implements Runnable {

    public final NoteDecryptionManager manager;
    public final Note note;
    public final String content;

    public WriteFileTask(NoteDecryptionManager manager, Note note, String content) {
        this.manager = manager;
        this.note = note;
        this.content = content;
    }

    @Override
    public void run() {
        Note note = this.note;
        String content = this.content;
        NoteDecryptionManager noteDecryptionManager = manager;
        try {
            DocumentFiles.writeToUri(noteDecryptionManager.context, note.uri, content);
            noteDecryptionManager.mainExecutor.execute(new
                    DatabaseSyncTask(noteDecryptionManager, 0));
        } catch (Exception e) {
            noteDecryptionManager.notifyListeners(e.toString());
        }
    }
}
