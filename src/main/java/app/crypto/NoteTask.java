/*
 * Runs one of three background jobs, chosen by inputType, which each constructor fixes. Kind 0
 * writes already-encrypted text into a new file beside a note and hands the original to the
 * NoteDeleter. Kind 1 builds a markdown link from one note to another, and any other kind rescans
 * a single note's file into its Note model. The constructors store their arguments in the generic
 * owner, argument, input and extra fields, and run casts them back to the types its branch
 * expects, so each field's meaning depends on inputType. Results reach listeners through each
 * owner's main executor or its notifyListeners.
 */
package app.crypto;

import timber.log.Timber;


import android.content.Context;
import android.net.Uri;

import app.notes.NoteFolderPresenter;
import app.notes.NoteScanner;
import app.notes.RepoEventSource;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.RegexPatterns;
import app.markdown.editor.ThreadPools;

import app.filetypes.FileExtensions;


import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.documentfile.provider.DocumentFile;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

public final class NoteTask implements Runnable {
    public final Note note;
    public final ListenerRegistry owner;
    /**
     * These slots are reused across kinds: for kind 0 argument is the content, input the database
     * and extra the notebook; the other constructors assign them differently.
     */
    public final Object argument, input, extra;
    /**
     * Selects the branch in run: 0 for the encrypted write, 1 for the link, and any other value
     * for the scan.
     */
    public final int inputType;

    // writes encrypted content into a new file next to the note
    public NoteTask(NoteEncryptor service, RepositoryModel notebook, Note note, String content, AppDatabase database) {
        owner = service;
        this.note = note;
        input = database;
        argument = content;
        extra = notebook;
        inputType = 0;
    }

    // builds a markdown link from the current note to the given note
    public NoteTask(RepoEventSource repo, Note note, AppPreferences preferences, NoteDao noteDao, Note currentNote) {
        owner = repo;
        this.note = note;
        extra = preferences;
        argument = noteDao;
        input = currentNote;
        inputType = 1;
    }

    // scans a single note
    public NoteTask(NoteScanner scanner, Note note, NoteDao noteDao, RepositoryModel notebook, String cursorBlobFilePath) {
        owner = scanner;
        this.note = note;
        input = noteDao;
        extra = notebook;
        argument = cursorBlobFilePath;
        inputType = 2;
    }

    @Override
    public void run() {
        switch (inputType) {
            case 0 -> {
                NoteEncryptor service = (NoteEncryptor) owner;
                RepositoryModel notebook = (RepositoryModel) extra;
                String content = (String) argument;
                AppDatabase db = (AppDatabase) input;
                Context context = service.context;

                // A missing notebook or note, or blank content, ends with a generic "nulls"
                // message, and no file is created.
                if (notebook != null && note != null && !EditorTextUtils.isBlank(content)) {
                    String encryptedFileName = note.origFilename;
                    String encryptionMethod = notebook.getEncryptionMethod();
                    // GPG_KEYCHAIN adds .gpg and PASSWORD adds .aes unless the name already ends
                    // that way; other methods keep the original name. Example: note.md under
                    // PASSWORD becomes note.md.aes.
                    if (!encryptionMethod.equals("GPG_KEYCHAIN")) {
                        if (encryptionMethod.equals("PASSWORD") && !encryptedFileName.endsWith(".aes")) {
                            encryptedFileName = encryptedFileName.concat(".aes");
                        }
                    } else if (!encryptedFileName.endsWith(".gpg")) {
                        encryptedFileName = encryptedFileName.concat(".gpg");
                    }
                    // Starts at the notebook's tree root and descends into the note's subfolder
                    // when it has one, so the new file lands beside the original.
                    DocumentFile folder = DocumentFiles.fromTreeUri(context, Uri.parse(notebook.getUri()));
                    if (!note.subfolder.isEmpty()) {
                        folder = DocumentFiles.findDocumentByPath(context, folder.getUri(), note.subfolder);
                    }
                    // An existing file with the target name is never overwritten; the user is told
                    // instead.
                    if (!DocumentFiles.exists(context, folder.getUri(), encryptedFileName)) {
                        DocumentFile file = folder.createFile("custom/zettel.notes", encryptedFileName);
                        if (file != null) {
                            Timber.i("created new file: %s", file.getName());
                            try {
                                // The content is written before the original goes to the
                                // NoteDeleter, so a write that throws leaves the original in
                                // place.
                                DocumentFiles.writeToUri(context, file.getUri().toString(), content);
                                service.gpgKeychain.deleteInBackground(db, notebook, note);
                                // Listeners get onEncryptionFinished on the main executor, once
                                // for each successful write.
                                service.mainExecutor.execute(() -> service.listeners.forEach(NoteEncryptor.NoteEncryptorListener::onEncryptionFinished));
                            } catch (IOException e) {
                                Timber.e(e);
                                service.notifyListeners(e.toString());
                            }
                        } else {
                            service.notifyListeners("Document file: " + encryptedFileName + "null");
                        }
                    } else {
                        service.notifyListeners("Encrypted note already exists");
                    }
                } else {
                    service.notifyListeners("nulls");
                }
            }
            case 1 -> {
                RepoEventSource repo = (RepoEventSource) owner;
                ThreadPools.MainThreadExecutor executor = repo.mainExecutor;
                NoteDao noteDao = (NoteDao) argument;
                AppPreferences p = (AppPreferences) extra;
                Note currentNote = (Note) input;
                Context context = repo.context;
                String link;
                // A folder links straight to its relative path with a trailing slash, and the link
                // template is not used. Example: title Ideas with path notes/ideas gives
                // [Ideas](notes/ideas/).
                if (note.isFolder()) {
                    link = "[" + note.title + "](" + note.relativeFilename + "/)";
                    executor.execute(() -> repo.listeners.forEach(l -> l.onRepoChanged(link)));
                } else {
                    boolean isAbsolutePathLinkPreferred = p.getBoolean(R.string.prefs_note_editor_absolute_path_for_link_key, false);
                    // When noteDao.countByTitle reports more than one match for the file name, or
                    // the absolute-path preference is on, the relative path replaces origFilename.
                    // This mutates the Note object passed in.
                    if (noteDao.countByTitle(note.origFilename) > 1 || isAbsolutePathLinkPreferred) {
                        note.origFilename = note.relativeFilename;
                    }

                    // The template comes from preferences, and anything not starting with "[" is
                    // replaced by the default template.
                    String t = p.getString(context.getString(R.string.prefs_note_inline_links), context.getString(R.string.note_link_value_default));
                    t = t.startsWith("[") ? t : context.getString(R.string.note_link_value_default);

                    String filename = DocumentFiles.stripExtension(note.origFilename);
                    String extension = DocumentFiles.getExtension(note.origFilename);
                    String title = note.title;
                    // The date field is the file name up to its first space, or the whole name if
                    // it has no space: "log entry" gives "log".
                    String date = Pattern.compile(" ").matcher(filename).find() ? filename.substring(0, filename.indexOf(" ")) : filename;

                    String selectedNote = currentNote.relativeFilename; // source note
                    String noteToRef = note.relativeFilename; // target note

                    // path of the target note relative to the source note
                    String[] selected = selectedNote.split("/");
                    String[] ref = noteToRef.split("/");
                    // count ends as the number of leading path segments the two notes share.
                    int count = 0;
                    while (count < selected.length && count < ref.length) {
                        if (!selected[count].equals(ref[count])) {
                            break;
                        }
                        count += 1;
                    }
                    StringBuilder sb = new StringBuilder();
                    // One "../" is added for each remaining source folder; the source's last
                    // segment is its own file name, hence length - 1. Example: source a/b/x.md and
                    // target a/c/y.md share one segment, giving ../ and then c/y.md, so ../c/y.md.
                    for (int i = count; i < selected.length - 1; i++) {
                        sb.append("../");
                    }
                    for (int i = count; i < ref.length; i++) {
                        sb.append(ref[i]);
                        if (i < ref.length - 1) {
                            sb.append("/");
                        }
                    }
                    // The builder stays empty only when nothing of the target remains after the
                    // shared segments, as with identical paths; the target path is used then.
                    String relativePath = sb.length() == 0 ? noteToRef : sb.toString();
                    // Each template variable is replaced by its value, and quoteReplacement keeps
                    // dollar signs and backslashes in titles or paths literal.
                    t = t.replaceAll(VariableExpander.TemplateVariable.TITLE.regex, Matcher.quoteReplacement(title));
                    t = t.replaceAll(VariableExpander.TemplateVariable.EXTENSION.regex, Matcher.quoteReplacement(extension));
                    t = t.replaceAll(VariableExpander.TemplateVariable.FILENAME.regex, Matcher.quoteReplacement(filename));
                    t = t.replaceAll(VariableExpander.TemplateVariable.DATE.regex, Matcher.quoteReplacement(date));
                    t = t.replaceAll(VariableExpander.TemplateVariable.RELATIVE_LINK.regex, Matcher.quoteReplacement(relativePath));
                    // If the filled template contains a markdown link, it is rebuilt from its two
                    // groups with spaces in the second encoded as %20. For example, ../c/my
                    // note.md becomes ../c/my%20note.md. Text around that first link is dropped.
                    Matcher matcher = RegexPatterns.MarkdownSyntax.LINK.pattern.matcher(t);
                    if (matcher.find()) {
                        t = "[" + matcher.group(1) + "](" + matcher.group(2).replace(" ", "%20") + ")";
                    }
                    // link is assigned exactly once in each branch, which keeps it effectively
                    // final so the lambda can capture it.
                    link = t;
                    executor.execute(() -> repo.listeners.forEach(l -> l.onRepoChanged(link)));
                }
            }
            // Any inputType other than 0 or 1 runs the scan.
            default -> {
                NoteScanner noteScanner = (NoteScanner) owner;
                NoteDao noteDao = (NoteDao) input;
                RepositoryModel notebook = (RepositoryModel) extra;
                String cursorBlobFilePath = (String) argument;
                AppPreferences pref = noteScanner.preferences;
                Context context = noteScanner.context;
                ThreadPools.MainThreadExecutor executor = noteScanner.mainExecutor;

                Timber.i("processing %s", note.relativeFilename);


                // A note whose file name has neither a note extension nor an encrypted extension
                // stops the scan with an error message and is not read.
                if (note.isNote() && !DocumentFiles.endsWithAny(note.origFilename, FileExtensions.NOTE_EXTENSIONS) && !DocumentFiles.endsWithAny(note.origFilename, FileExtensions.ENCRYPTED_EXTENSIONS)) {
                    String message = context.getString(R.string.error_scan_notes_scan_aborted_note_extension_unsupported);

                    executor.execute(() -> noteScanner.listeners.forEach(l -> l.onScanError(message)));
                } else {
                    // Looks up the stored row by relative path; a missing row is only logged, and
                    // the note keeps its own id.
                    Note noteRef = NoteFolderPresenter.loadNoteWithLargeWindow(noteDao, note.relativeFilename);

                    if (noteRef == null) {
                        Timber.i("No note %s in database", note.relativeFilename);
                    } else {
                        // When the modification dates differ, the stored id, bookmark, accessed
                        // flag and content are copied onto the scanned note; when they match,
                        // nothing is copied.
                        if (!note.modifiedDate.equals(noteRef.modifiedDate)) {
                            Timber.i("%s != %s > load new data for %s ", noteRef.modifiedDate, note.modifiedDate, note.relativeFilename);
                            note.id = noteRef.id;
                            note.bookmark = noteRef.bookmark;
                            note.accessed = noteRef.accessed;
                            note.content = noteRef.content;
                        }
                    }

                    if (note.isNote()) {
                        try {
                            String content = DocumentFiles.readUriText(context, note.uri);

                            // The note counts as encrypted if its extension says so or its content
                            // starts with the E2E prefix or a PGP message.
                            note.encrypted = note.hasEncryptedExtension() || PasswordCipher.isEncrypted(content) || PgpCipher.isPgpMessage(content);

                            // Locked notes are decrypted before parsing, and a null from
                            // decryption is reported below as a scan error.
                            if (note.isLocked()) {
                                content = noteScanner.serviceContainer.noteProcessor.decryptContent(notebook, note.origFilename, note.uri, content);
                            }

                            if (content == null) {
                                Timber.w("content null");
                                executor.execute(() -> noteScanner.listeners.forEach(l -> l.onScanError("Can't scan note. content null.")));
                            } else {
                                boolean isNotePatchEnabled = pref.getBoolean(context.getString(R.string.prefs_note_patch_enable_key), true);
                                // A patch is applied only to notes already stored (non-zero id)
                                // and only while the preference, on by default, allows it.
                                if (note.id != 0L && isNotePatchEnabled) {
                                    noteScanner.history.applyPatch(notebook, note, content);
                                }
                                boolean isAltWordCounter = pref.getBoolean(context.getString(R.string.prefs_note_alt_word_counter_enable_key), false);
                                // Metadata is filled from the plaintext using the notebook's title
                                // parse order and uid regex. Plugins then see the same text before
                                // listeners get the note.
                                NoteScanner.fillNoteMetadata(note, content, isAltWordCounter, notebook.getTitleParseOrder(), notebook.getUidRegex());
                                noteScanner.notifyPluginsScanText(notebook, note, content);
                                executor.execute(() -> noteScanner.listeners.forEach(l -> l.onNoteScanned(note, cursorBlobFilePath)));
                            }
                        } catch (Exception ex) {
                            // Any exception while reading, decrypting or parsing becomes a scan
                            // error carrying the exception's text.
                            executor.execute(() -> noteScanner.listeners.forEach(l -> l.onScanError(ex.toString())));
                        }
                    } else {
                        // Entries that are not notes skip reading and are reported as scanned
                        // straight away.
                        executor.execute(() -> noteScanner.listeners.forEach(l -> l.onNoteScanned(note, cursorBlobFilePath)));
                    }
                }
            }
        }
    }
}
