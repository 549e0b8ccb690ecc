/*
 * Appends text to a note, or replaces a selected range of it, on a worker thread, then writes the
 * result back to the note's document. The current text comes from the document when encrypted is
 * set; otherwise it comes from the note's in-memory content. A locked note goes through the
 * owner's note processor before editing and through its encryptor after, so the write gets
 * ciphertext for it. On success a NoteListenerTask is posted to the owner's main executor;
 * failures report a message through the owner's notifyListeners.
 */
package app.notes;

import timber.log.Timber;

import android.content.Context;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class AppendNoteTask implements Runnable {
    public final NoteEventSource owner;
    public final boolean encrypted;
    public final Note note;
    public final boolean replace;
    public final CharSequence text;
    /**
     * Start and end offsets into the note's current text, read only when replace is set; index 0
     * is inclusive and index 1 exclusive, as substring takes them.
     */
    public final int[] selection;
    public final RepositoryModel repo;

    public AppendNoteTask(NoteEventSource noteEventSource, boolean encrypted, Note note, boolean replace, CharSequence text, int[] selection, RepositoryModel notebookModel) {
        this.owner = noteEventSource;
        this.encrypted = encrypted;
        this.note = note;
        this.replace = replace;
        this.text = text;
        this.selection = selection;
        this.repo = notebookModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteEventSource noteEventSource = this.owner;
        Context context = noteEventSource.context;
        try {
            Note note = this.note;
            String uriText = encrypted ? DocumentFiles.readUriText(context, note.uri) : note.content;
            // An encrypted note is decrypted before the text goes in, and encrypted again below.
            if (note.isLocked()) {
                uriText = noteEventSource.fileAccess.noteProcessor.decryptContent(this.repo,
                        note.origFilename, note.uri, uriText);
                // A null result means decryption failed; the method returns before editing or
                // writing.
                if (uriText == null) {
                    noteEventSource.notifyListeners(context.getString(R.string.use_case_append_note_error_decrypt));
                    return;
                }
            }
            if (replace) {
                // Replacement is skipped, leaving the text as it was, when either the new text or
                // the current text is blank per anyBlank. Example: content "abcdef", selection {2,
                // 4} and text "XY" give "ab" + "XY" + "ef" = "abXYef". Offsets outside the text
                // throw, and the catch below reports it.
                if (!EditorTextUtils.anyBlank(text.toString(), uriText)) {
                    String replacement = text.toString();
                    String before = uriText.substring(0, selection[0]);
                    String after = uriText.substring(selection[1]);
                    uriText = before + replacement + after;
                    Timber.i("replaceText .replacement %s .before %s .after %s", replacement, before, after);
                }
            } else {
                // The appended text follows one blank line: "a" plus "b" becomes "a\n\nb".
                uriText = uriText + "\n\n" + ((Object) text);
            }
            if (note.isLocked()) {
                uriText = noteEventSource.fileAccess.noteEncryptor.encryptContent(context, this.repo, note, uriText);
                // An empty ciphertext also counts as failure, so no empty content is written for a
                // locked note; the decrypt error string is reused for this case.
                if (uriText == null || uriText.isEmpty()) {
                    noteEventSource.notifyListeners(context.getString(R.string.use_case_append_note_error_decrypt));
                    return;
                }
            }
            DocumentFiles.writeToUri(context, note.uri, uriText);
            // Listeners are told on the main executor, and only after writeToUri returned without
            // throwing.
            noteEventSource.mainExecutor.execute(new NoteListenerTask(noteEventSource, note, 0));
        } catch (Exception e) {
            Timber.e(e);
            noteEventSource.notifyListeners(e.toString());
        }
    }
}
