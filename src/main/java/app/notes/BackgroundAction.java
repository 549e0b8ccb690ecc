/*
 * Runs one of three jobs, chosen by kind when the object is built. Kind 0 passes a deletion to
 * each NoteScanner listener. Kind 1 copies a backup archive from a content URI into a cache file
 * and reports the outcome on the main thread. Every other kind sets an Editor's text and
 * selection. run casts owner, first and second to the types its branch expects, so a caller that
 * pairs a kind with the wrong objects gets a ClassCastException when the task runs.
 */
package app.notes;

import timber.log.Timber;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import app.tasks.ActionRunnable;
import files.CacheFiles;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.NotifyRunnable;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;
import org.eu.thedoc.valbenex.widgets.editor.Editor;
import storage.FileItem;

public final class BackgroundAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * The caller chooses kind here, so owner, obj and obj2 must have the types that the matching
     * branch of run casts them to.
     */
    public BackgroundAction(ListenerRegistry listenerRegistry, Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = listenerRegistry;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes kind at 2, which falls through to the default branch of run. The text is stored in
     * second and the selection range in first.
     */
    public BackgroundAction(Editor editor, String str, int[] iArr) {
        this.kind = 2;
        this.owner = editor;
        this.second = str;
        this.first = iArr;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.owner;
        switch (i) {
            case 0:
                NoteScanner noteScanner = (NoteScanner) obj3;
                ArrayList arrayList = (ArrayList) obj;
                String str = (String) obj2;
                // The loop reads the listener set through an unmodifiable view, so it cannot
                // change the set while it iterates. Each listener gets the string and the list as
                // they were stored.
                Iterator it = Collections.unmodifiableSet(noteScanner.listeners).iterator();
                while (it.hasNext()) {
                    NoteScanner.NoteScanListener l = (NoteScanner.NoteScanListener) it.next();
                    l.onNotesDeleted(str, arrayList);
                }
                break;
            case 1:
                RestoreBackupTask backupRestorer = (RestoreBackupTask) obj3;
                Uri uri = (Uri) obj;
                ListenerNotifier.Listener listener = (PrefsBackupFragment.BackupListener) obj2;
                ThreadPools.MainThreadExecutor mainThreadExecutor = backupRestorer.mainThreadExecutor;
                Context context = backupRestorer.context;
                final String str2 = ArchiveFormat.ZIP.extension;
                // The cache file gets a random UUID name with the zip extension, so two restores
                // running at once write to different files.
                File createTempFile = CacheFiles.createCacheFile(context, String.valueOf(UUID.randomUUID()), str2);
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    // The picked document's bytes are copied into the local cache file, and every
                    // later step uses that file's file URI instead of the content URI.
                    InputStream inputStream = contentResolver.openInputStream(uri);
                    FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                    DocumentFiles.copyStream(inputStream, fileOutputStream);
                    String name = createTempFile.getName();
                    Uri uri2 = Uri.fromFile(createTempFile);
                    createTempFile.getName();
                    long time = createTempFile.lastModified();
                    createTempFile.length();
                    // The backup item is built from the cache file's name, file URI and
                    // last-modified time, with false as the last argument.
                    FileItem createBackupItem = RestoreBackupTask.createBackupItem(name, uri2, time, false);
                    // ActionRunnable with code 5 hands the item to the listener on the main
                    // thread.
                    mainThreadExecutor.execute(new ActionRunnable(5, listener, createBackupItem));
                } catch (Exception e) {
                    Timber.e(e);
                    mainThreadExecutor.execute(new NotifyRunnable(listener, e, 0));
                }
                break;
            default:
                Editor editor = (Editor) obj3;
                String str3 = (String) obj2;
                int[] iArr = (int[]) obj;
                int noneValue = Editor.NONE;
                // The text is set before the selection so that iArr[0] and iArr[1] index into the
                // new text. iArr must hold at least two values.
                editor.setText(str3);
                editor.setSelection(iArr[0], iArr[1]);
                break;
        }
    }
}
