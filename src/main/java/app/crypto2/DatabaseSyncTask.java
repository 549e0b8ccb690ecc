package app.crypto2;

import timber.log.Timber;

import android.os.Build;
import android.os.SystemClock;

import app.callbacks.ActionConsumer2;
import app.callbacks.EditorInitRunnable;
import app.storage.StorageModel;
import app.storage.StorageModelDao;
import app.storage2.FolderScanner;
import org.eu.thedoc.storage.databases.AppDatabase;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class DatabaseSyncTask implements Runnable {

    public final int kind;
    public final Object target;

    public DatabaseSyncTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Kind 0 tells NoteDecryptionManager listeners that the database changed.
                for (NoteDecryptionManager.NoteEventListener listener : Collections.unmodifiableSet(((NoteDecryptionManager) target).listeners))
                    listener.onDatabaseUpdated();
                break;
            case 1:
                // Kind 1 hands each NoteEditFragment listener to ActionConsumer2.
                Collections.unmodifiableSet(
                        ((NoteEditFragment) target).listeners)
                        .forEach(new ActionConsumer2());
                break;
            case 2:
                // Kind 2 walks the callback list once and reposts itself while entries remain.
                j1.a_2 frameQueue = (
                        (j1.a_2) target).c.this$0;
                long uptimeMillis = SystemClock.uptimeMillis();
                int i = 0;
                ArrayList<j1.a_2.b_2> arrayList = frameQueue.b;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                while (i < arrayList.size()) {
                    j1.a_2.b_2 frameTask = arrayList.get(i);
                    if (frameTask != null) {
                        s.h_2<j1.a_2.b_2, Long> timestampMap = frameQueue.a;
                        Long l = timestampMap.get(frameTask);
                        // An entry with a stored time is skipped and kept until that time has
                        // passed. For example, stored 1000 and now 1000 is skipped. Once due, its
                        // time is dropped and it runs from then on.
                        if (l != null) {
                            // skip callbacks whose start time has not been reached yet
                            if (l >= uptimeMillis2) {
                                i++;
                                continue;
                            } else {
                                timestampMap.remove(frameTask);
                            }
                        }
                        // Callbacks receive the first timestamp, taken before the loop, not the
                        // one used for the due check.
                        frameTask.a(uptimeMillis);
                    }
                    i++;
                }
                // Null slots are removed only after the pass and only when f is set. Walking from
                // the end keeps the remaining indices valid.
                if (frameQueue.f) {
                    for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                        if (arrayList.get(i2) == null) {
                            arrayList.remove(i2);
                        }
                    }
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        frameQueue.h.a();
                    }
                    frameQueue.f = false;
                }
                // Reposting only while entries remain lets an empty list end the loop.
                if (arrayList.size() > 0) {
                    j1.a_2.d_2 scheduler = frameQueue.e;
                    DatabaseSyncTask databaseSyncTask = frameQueue.d;
                    scheduler.a.postFrameCallback(
                            new j1.c_2(databaseSyncTask));
                }
                break;
            default:
                // Default kind: brings the storage table in line with the folders found on disk.
                FolderScanner scanner = (FolderScanner) target;
                try {
                    StorageModelDao dao = AppDatabase.getInstance(scanner.context).storageDao();

                    ArrayList<StorageModel> newFiles = new ArrayList<>();
                    ArrayList<StorageModel> storageFolders = scanner.listStorageFolders();

                    HashMap<String, Long> map = FolderScanner.collectSizes(dao);

                    ArrayList<String> sysUris = new ArrayList<>();
                    ArrayList<String> dbUris = new ArrayList(dao.getAllUris());
                    for (StorageModel folder : storageFolders) {
                        sysUris.add(folder.getUri());
                        Long dbFolderSize;

                        dbFolderSize = map.get(folder.getUri());
                        // Folders missing from the database are inserted. Size is the only change
                        // signal, so a folder whose size is unchanged is not reloaded.
                        if (dbFolderSize == null) {
                            Timber.i("> File not in db. adding... %s", folder.getUri());
                            newFiles.add(folder);
                        } else if (folder.getSize() != dbFolderSize) {
                            Timber.i("%s != %s > load new data for %s ",
                                    dbFolderSize, folder.getSize(), folder.getUri());
                            // A changed folder keeps its existing row id when passed to insertAll.
                            folder.setId(dao.findByUri(folder.getUri()).getId());
                            newFiles.add(folder);
                        }
                    }
                    // delete missing folders from db
                    dbUris.removeAll(sysUris);
                    for (String deletable : dbUris) {
                        Timber.i("deleting stale db entry %s", deletable);
                        // Every database URI not found on disk is deleted before any inserts.
                        dao.deleteByUri(deletable);
                    }

                    if (newFiles.size() > 0) {
                        long[] longs = dao.insertAll(newFiles);
                        Timber.i("inserted %s ids", longs);
                    }

                    // This runs only if the whole sync succeeded. On an exception, deletions
                    // already done stay, and the error goes out as text.
                    scanner.defaultListener.execute(new
                            EditorInitRunnable(scanner, 2));
                } catch (Exception e) {
                    scanner.notifyListeners(e.toString());
                }
                break;
        }
    }
}
