/*
 * Carries one of two jobs, chosen by kind. Kind 0 tells every NoteEventListener of a
 * NoteDecryptionManager that the database changed. Any other kind treats the target as a
 * FolderScanner and brings the storage table in line with the folders it lists. URIs the table
 * lacks are added, URIs whose size changed are re-inserted under their existing row id, and rows
 * whose URI is no longer listed are deleted. Scan-finished callbacks are posted to the scanner's
 * main executor only after all database work is done; any exception goes to the scanner's
 * notifyListeners as text instead.
 */
package app.crypto;

import timber.log.Timber;

import app.storage.StorageModel;
import app.storage.StorageModelDao;
import app.storage.FolderScanner;
import org.eu.thedoc.storage.databases.AppDatabase;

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
                for (NoteDecryptionManager.NoteEventListener listener : Collections.unmodifiableSet(((NoteDecryptionManager) target).listeners))
                    listener.onDatabaseUpdated();
                break;
            // Kinds 1 and 2 (editor listeners, frame callbacks) were merged in here and have no
            // caller.
            default:
                FolderScanner scanner = (FolderScanner) target;
                try {
                    StorageModelDao dao = AppDatabase.getInstance(scanner.context).storageDao();

                    ArrayList<StorageModel> newFiles = new ArrayList<>();
                    ArrayList<StorageModel> storageFolders = scanner.listStorageFolders();

                    // Holds the sizes already recorded, keyed by URI; a missing key marks a folder
                    // the table has not seen yet.
                    HashMap<String, Long> map = FolderScanner.collectSizes(dao);

                    ArrayList<String> sysUris = new ArrayList<>();
                    ArrayList<String> dbUris = new ArrayList(dao.getAllUris());
                    for (StorageModel folder : storageFolders) {
                        sysUris.add(folder.getUri());
                        Long dbFolderSize;

                        dbFolderSize = map.get(folder.getUri());
                        if (dbFolderSize == null) {
                            Timber.i("> File not in db. adding... %s", folder.getUri());
                            newFiles.add(folder);
                        } else if (folder.getSize() != dbFolderSize) {
                            Timber.i("%s != %s > load new data for %s ",
                                    dbFolderSize, folder.getSize(), folder.getUri());
                            // The re-inserted folder carries the id of the row it updates, so
                            // insertAll works on that row rather than one without an id.
                            folder.setId(dao.findByUri(folder.getUri()).getId());
                            newFiles.add(folder);
                        }
                    }
                    // delete missing folders from db
                    dbUris.removeAll(sysUris);
                    // Example: table URIs [a, b, c] and listed folders [a, c, d] leave [b] here,
                    // so only b is deleted, while d was already queued as new above.
                    for (String deletable : dbUris) {
                        Timber.i("deleting stale db entry %s", deletable);
                        dao.deleteByUri(deletable);
                    }

                    if (newFiles.size() > 0) {
                        java.util.List<Long> longs = dao.insertAll(newFiles);
                        Timber.i("inserted %s ids", longs);
                    }

                    scanner.mainExecutor.execute(() -> {
                        for (FolderScanner.ScanCallback callback : Collections.unmodifiableSet(scanner.listeners)) {
                            callback.onScanFinished();
                        }
                    });
                } catch (Exception e) {
                    // A failure part way through keeps any deletions already made and posts no
                    // onScanFinished.
                    scanner.notifyListeners(e.toString());
                }
                break;
        }
    }
}
