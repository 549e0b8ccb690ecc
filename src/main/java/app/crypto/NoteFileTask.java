/*
 * Runs one of two jobs, chosen by the constructor used. The NoteDecryptionManager form writes the
 * given content as a new file in the repository folder or the note's subfolder. The file is named
 * after the note's original file name minus its encrypted extension. The note is then handed to
 * keychain.deleteInBackground, and onDatabaseUpdated is signalled on the main executor. The
 * NoteContentResolver form resolves a note's content, renders it to styled Markdown and delivers
 * it through onContentReady, guarded by a per-path lock. In both forms, errors reach the owner's
 * listeners as text.
 */
package app.crypto;

import app.listeners.LockProvider;
import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.text.Spanned;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import app.notes.NoteContentResolver;
import app.notes.MarkdownRepository;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

public final class NoteFileTask implements Runnable {

    public final ListenerNotifier owner;
    public final int kind;
    public final Object argument;
    public final Object extra;
    public final Note note;
    public final RepositoryModel settings;

    public NoteFileTask(NoteDecryptionManager owner, RepositoryModel settings, Note note, String content,
                        AppDatabase db) {
        kind = 0;
        this.owner = owner;
        this.settings = settings;
        this.note = note;
        this.argument = content;
        this.extra = db;
    }

    public NoteFileTask(NoteContentResolver owner, Note note, Context context,
                        RepositoryModel settings, MarkdownRepository renderer) {
        kind = 1;
        this.owner = owner;
        this.note = note;
        this.argument = context;
        this.settings = settings;
        this.extra = renderer;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                NoteDecryptionManager manager = (NoteDecryptionManager) owner;
                String content = (String) argument;
                AppDatabase db = (AppDatabase) extra;
                Context context = manager.context;
                // A missing settings or note, or blank content, stops with the single error
                // "nulls" before any file is touched.
                if (settings == null || note == null || EditorTextUtils.isBlank(content)) {
                    manager.notifyError("nulls");
                    return;
                }
                String fileName = note.origFilename;

                // strip the encrypted file extension
                switch (settings.getEncryptionMethod()) {
                    case "GPG_KEYCHAIN":
                        if (fileName.endsWith(".gpg")
                                || fileName.endsWith(".pgp")
                                || fileName.endsWith(".asc"))
                            fileName = fileName.substring(0, fileName.length() - 4);
                        break;
                    case "PASSWORD":
                        if (fileName.endsWith(".aes"))
                            fileName = fileName.substring(0, fileName.length() - 4);
                        break;
                }
                Uri uri = Uri.parse(settings.getUri());
                DocumentFile parentTreeUri = DocumentFiles.fromTreeUri(context, uri);
                // An empty subfolder means the note sits directly in the repository's tree.
                if (!note.subfolder.isEmpty())
                    parentTreeUri = DocumentFiles.findDocumentByPath(context, parentTreeUri.getUri(),
                            note.subfolder);

                // The new name must be free in that folder; an existing file is never overwritten.
                if (!DocumentFiles.exists(context, parentTreeUri.getUri(), fileName)) {
                    // The first argument is the MIME type given to the new document.
                    DocumentFile docFile = parentTreeUri.createFile("custom/zettel.notes", fileName);
                    if (docFile != null) {
                        Timber.i("created new file: %s", docFile.getName());
                        try {
                            DocumentFiles.writeToUri(context, docFile.getUri().toString(), content);
                            // Reached only after the write returned without an IOException, so a
                            // failed write leaves the original note in place.
                            manager.keychain.deleteInBackground(db, settings, note);
                            manager.mainExecutor.execute(() -> manager.listeners.forEach(
                                    NoteDecryptionManager.NoteEventListener::onDatabaseUpdated));
                        } catch (IOException e) {
                            Timber.e(e);
                            manager.notifyError(e.toString());
                        }
                    } else manager.notifyError("Document file: " + fileName + "null");

                } else {
                    // file already exists
                    manager.notifyError(fileName + " : " + "to decrypt note file already exists");
                }
                break;
            default:
                // Kind 1 needs a NoteContentResolver owner, a Context argument and a
                // MarkdownRepository extra.
                NoteContentResolver resolver = (NoteContentResolver) owner;
                // Results go out on the resolver's main executor, while the resolving and
                // rendering run on the calling thread.
                ThreadPools.MainThreadExecutor mainExecutor = resolver.mainExecutor;
                Context context1 = (Context) argument;
                MarkdownRepository renderer = (MarkdownRepository) extra;
                Timber.i("generateMarkdown");
                Thread.currentThread().getName();
                ConcurrentHashMap<String, Lock> locks = NoteContentResolver.locks;
                // There is one lock per relative path, created on demand. Because tryLock is used, a
                // second render of the same note while one is running is dropped with a warning,
                // not queued.
                Lock lock = locks.computeIfAbsent(note.relativeFilename, new LockProvider(1));
                boolean acquired = lock.tryLock();
                // If another run removed this path's entry after computeIfAbsent returned, the map
                // may now hold a different lock. Keeping ours would let two runs on the same path
                // proceed under different locks, so it is released and this run counts as busy.
                if (acquired && locks.get(note.relativeFilename) != lock) {
                    lock.unlock();
                    acquired = false;
                }
                if (acquired) {
                    String markdown;
                    final Spanned text;
                    try {
                        markdown = NoteContentResolver.resolveContent(context1, settings, note, note.content);
                        try {
                            text = renderer.obtainRenderer(true).toMarkdown(markdown);
                            mainExecutor.execute(() -> resolver.listeners.forEach(l -> l.onContentReady(text)));
                        } catch (Exception e) {
                            Timber.w(e);
                            resolver.notifyListeners(e.toString());
                            final String plain = markdown;
                            mainExecutor.execute(() -> resolver.listeners.forEach(l -> l.onContentReady(plain)));
                        }
                    } catch (Exception e) {
                        Timber.w(e);
                        resolver.notifyListeners(e.toString());
                    } finally {
                        // The map entry is removed before unlocking, so entries do not build up per
                        // note. The next call creates a fresh lock.
                        locks.remove(note.relativeFilename, lock);
                        lock.unlock();
                    }
                } else {
                    Timber.w("another process running for note %s", note.relativeFilename);
                }
        }
    }
}
