package app.notes2;

import timber.log.Timber;

import android.content.Context;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Either splices text into the note's current content or appends it, then writes the result back
 * to the note's document URI.
 */
public final class AppendNoteTask implements Runnable {
    public final NoteEventSource owner;
    public final boolean encrypted;
    public final Note note;
    public final boolean append;
    public final CharSequence text;
    public final int[] selection;
    public final RepositoryModel repo;

    public AppendNoteTask(NoteEventSource noteEventSource, boolean z3, Note note, boolean z6, CharSequence charSequence, int[] iArr, RepositoryModel notebookModel) {
        this.owner = noteEventSource;
        this.encrypted = z3;
        this.note = note;
        this.append = z6;
        this.text = charSequence;
        this.selection = iArr;
        this.repo = notebookModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoteEventSource noteEventSource = this.owner;
        Context context = noteEventSource.context;
        try {
            boolean z3 = this.encrypted;
            Note note = this.note;
            // Encrypted notes are read from the document at subtitle, which holds the URI string.
            // Other notes use the content already loaded.
            String uriText = z3 ? DocumentFiles.readUriText(context, note.uri) : note.content;
            // An encrypted note is decrypted before the text goes in, and encrypted again below.
            if (note.isLocked()) {
                uriText = noteEventSource.fileAccess.noteProcessor.decryptContent(this.repo,
                        note.origFilename, note.uri, uriText);
                if (uriText == null) {
                    noteEventSource.notifyListeners(context.getString(R.string.use_case_append_note_error_decrypt));
                    return;
                }
            }
            boolean z6 = this.append;
            CharSequence charSequence = this.text;
            // When set, the range from selection[0] up to selection[1] is replaced. The indexes
            // must lie inside the content with selection[0] <= selection[1], or substring throws
            // and the catch below reports it. Nothing changes when anyBlank reports the text or
            // the content as blank.
            if (z6) {
                if (!EditorTextUtils.anyBlank(charSequence.toString(), uriText)) {
                    int[] iArr = this.selection;
                    String charSequence2 = charSequence.toString();
                    String substring = uriText.substring(0, iArr[0]);
                    String substring2 = uriText.substring(iArr[1]);
                    uriText = substring + charSequence2 + substring2;
                    Timber.i("replaceText .replacement %s .before %s .after %s", charSequence2, substring, substring2);
                }
            } else {
                // For example, "a" with text "b" becomes "a\n\nb".
                uriText = uriText + "\n\n" + ((Object) charSequence);
            }
            // A null or empty encryption result stops here before writing, so the file is left as
            // it was.
            if (note.isLocked()) {
                uriText = noteEventSource.fileAccess.noteEncryptor.encryptContent(context, this.repo, note, uriText);
                if (uriText == null || uriText.isEmpty()) {
                    noteEventSource.notifyListeners(context.getString(R.string.use_case_append_note_error_decrypt));
                    return;
                }
            }
            DocumentFiles.writeToUri(context, note.uri, uriText);
            noteEventSource.defaultListener.execute(new NoteListenerTask(noteEventSource, note, 0));
        } catch (Exception e5) {
            Timber.e(e5);
            noteEventSource.notifyListeners(e5.toString());
        }
    }
}
