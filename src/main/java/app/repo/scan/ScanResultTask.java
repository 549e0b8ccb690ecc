/*
 * Both branches take the same steps: skip when firstName and secondName differ, insert all items
 * in one DAO call, then compare the number of returned ids with the item count. A full insert is
 * announced on the owner's executor with that count, through onScanned or
 * app.notes.ListenerNotifier. A short one is sent as a text message instead.
 */
package app.repo.scan;

import java.util.ArrayList;

import app.notes.IndexPresenter;
import timber.log.Timber;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

/**
 * Inserts scanned items and reports the result. kind 0 expects a ScanTask with an ImageDao. Any
 * other kind expects an IndexPresenter with a NoteDao.
 */
public final class ScanResultTask implements Runnable {

    public final Object db;
    public final ArrayList items;
    public final ListenerNotifier listener;
    public final int kind; // 0 = media, otherwise notes
    public final String secondName;
    public final String firstName;

    public ScanResultTask(ListenerNotifier listener, String firstName, String secondName, Object db, ArrayList items, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.firstName = firstName;
        this.secondName = secondName;
        this.db = db;
        this.items = items;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ScanTask scanTask = (ScanTask) listener;
            ImageDao imageDao = (ImageDao) db;
            // The names are compared with equals, so case matters; a mismatch only logs a warning,
            // and nothing is inserted or reported to listeners.
            if (!firstName.equals(secondName)) {
                Timber.w("db different. not inserting scanned noteModels, %s:%s", firstName, secondName);
                return;
            }
            ArrayList fileModels = items;
            long[] mediaIds = imageDao.insertAll(fileModels);
            // For example, 3 ids back for 5 items sends "3/5 media inserted", and onScanned is not
            // called.
            if (mediaIds.length != fileModels.size()) {
                listener.notifyListeners(mediaIds.length + "/" + fileModels.size() + " media inserted");
                return;
            }
            // Callbacks run on the ScanTask's executor, not on the thread that did the insert.
            scanTask.executor.execute(() -> {
                for (ScanTask.ScanCallback callback : java.util.Collections.unmodifiableSet(scanTask.listeners)) {
                    callback.onScanned(mediaIds.length);
                }
            });
        } else {
            IndexPresenter indexPresenter = (IndexPresenter) listener;
            NoteDao noteDao = (NoteDao) db;
            if (!firstName.equals(secondName)) {
                Timber.w("DB different. not inserting scanned noteModels, %s:%s", firstName, secondName);
                return;
            }
            ArrayList noteModelArrayList = items;
            long[] noteInsertions = noteDao.insertAll(noteModelArrayList);
            if (noteInsertions.length != noteModelArrayList.size()) {
                indexPresenter.notifyListeners(noteInsertions.length + "/" + noteModelArrayList.size() + " notes inserted");
                return;
            }
            // Same count check as the media branch; on success the count goes to
            // app.notes.ListenerNotifier, run on the presenter's executor.
            indexPresenter.executor.execute(new app.notes.ListenerNotifier(indexPresenter, noteInsertions.length));
        }
    }
}
