package org.eu.thedoc.valbenex.utils.scan;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;


import app.notifications.NotificationChannel2;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.NoteDao2;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.repo.scan.RepoScanner;
import app.repo.scan.ScanResultTask;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import app.crypto2.PasswordCipher;
import app.repo.scan.DispatchRunnable;
import app.repo.scan.LockFactory;
import app.repo.scan.NotifyRunnable;
import app.repo.scan.ScanCallbacks;
import app.repo.scan.ScanTask;


import app.services.NotificationService;

/**
 * Foreground service that scans gallery media for a repository. It stops when the scan finds
 * nothing or once the found files are inserted.
 */
public class ScanGalleryService extends NotificationService implements ScanTask.ScanCallback, RepoScanner.ScanListener {

    public static final int STATE = 0;
    public String repository;

    /**
     * Action and extra name must match handleIntent and getReceiverFilter.
     */
    public static void startScan(Context context, String repository) {
        Intent intent = new Intent(context, ScanGalleryService.class);
        intent.setAction("org.eu.thedoc.valbenex.action.SCAN_GALLERY");
        intent.putExtra("EXTRAS_REPOSITORY", repository);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void startWork() {
        ServiceCompat.startForeground(this, getNotificationId(), getServiceComponent().getNotificationFactory()
                .createNotification(NotificationChannel2.CHANNEL_ID_GALLERY_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        // Other actions are ignored.
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_GALLERY")) {
            executor.execute(() -> {
                // The repository is looked up by its title; its database carries the same name.
                repository = intent.getStringExtra("EXTRAS_REPOSITORY");
                RepositoryModel repositoryModel = AppMetaDatabaseClient.getInstance(this).database.getRepoDao().getByTitle(repository);
                if (repositoryModel == null) {
                    onMessage("Repository not found: " + repository);
                    stopService();
                    return;
                }
                AppDatabase database = AppDatabaseProvider.getDatabase(this, repository);
                RepoScanner repoScanner = getServiceComponent().getAppComponent().getScanComponent().getRepoScanner();
                scanMedia(repoScanner, repositoryModel, database.noteModelDao2(), database.noteDao2());
            });
        }
    }

    @Override
    public void onScanned(int number) {
        Timber.i("insert %s media files", number);
        // The count is only logged; finishing the insert ends the service.
        stopService();
    }

    /**
     * Removes the listeners added in onStartCommand, so the shared scan components stop calling a
     * destroyed service.
     */
    @Override
    public void onDestroy() {
        ((ScanTask) getServiceComponent().getAppComponent().getScanComponent().getScanTask()).removeListener(this);
        ((RepoScanner) getServiceComponent().getAppComponent().getScanComponent().getRepoScanner()).removeListener(this);
        super.onDestroy();
    }

    /**
     * Listeners are added before super dispatches the intent, so the callbacks of the work it
     * starts arrive. START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((RepoScanner) getServiceComponent().getAppComponent().getScanComponent().getRepoScanner()).addListener(this);
        ((ScanTask) getServiceComponent().getAppComponent().getScanComponent().getScanTask()).addListener(this);
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IntentFilter getReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.eu.thedoc.valbenex.action.SCAN_GALLERY");
        return filter;
    }

    @Override
    public String getNotificationTitle() {
        return "Scanning Gallery";
    }

    @Override
    public int getNotificationIcon() {
        return R.drawable.ic_notification_scan;
    }

    @Override
    public int getNotificationId() {
        // ScanNotesService uses the same id and icon.
        return 4;
    }

    @Override
    public String getChannelId() {
        return NotificationChannel2.CHANNEL_ID_GALLERY_SCAN.id;
    }

    @Override
    public String getChannelName() {
        return getString(NotificationChannel2.CHANNEL_ID_GALLERY_SCAN.resId);
    }

    @Override
    public void onDataChanged() {
        Timber.i("scan started");
    }

    @Override
    public void onItemsUpdated(String mId, ArrayList items) {
        Timber.i("scan success for repository:%s", mId);
        // An empty result stops the service without any database work.
        if (items.isEmpty()) {
            stopService();
            return;
        }
        Timber.i("scanned %s media files on repository: %s", items.size(), mId);
        ScanTask scanTask = (ScanTask) getServiceComponent()
                .getAppComponent()
                .getScanComponent()
                .getScanTask();
        NoteDao2 noteDao = AppDatabaseProvider.getDatabase(this, repository).noteModelDao2();
        // Mode 0 here; the notes scan passes 1.
        scanTask.executor.execute(new ScanResultTask(scanTask, mId, repository, noteDao, items, 0));
    }

    /**
     * The gallery scan: lists the repository's media files, compares them with the stored ones and
     * posts the new or changed files to the scanner's listeners (onItemsUpdated). One scan per
     * repository runs at a time.
     */
    public static void scanMedia(RepoScanner repoScanner, RepositoryModel repositoryModel, NoteDao2 noteDao2, NoteModelDao2 noteModelDao2) {
        ThreadPools.MainThreadExecutor executor = repoScanner.defaultListener;
        Context context = repoScanner.context;
        // computeIfAbsent is atomic, so two threads scanning the same title get the same
        // lock object. Repositories that share a title also share a lock.
        ConcurrentHashMap concurrentHashMap = RepoScanner.locks;
        // Only one scan per repository may run at a time
        Lock lock = (Lock) concurrentHashMap.computeIfAbsent(repositoryModel.getTitle(), new LockFactory());
        // tryLock returns at once instead of queuing, so a duplicate scan request is
        // logged and dropped.
        if (!lock.tryLock()) {
            Object[] objArr = {repositoryModel.getLabel(), Thread.currentThread().getName()};
            Timber.w("Another gallery scan already running for repo: %s, thread ID: %s", objArr);
            return;
        }
        try {
            DocumentFile fromTreeUri = DocumentFiles.fromTreeUri(context, Uri.parse(repositoryModel.getUri()));
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList(noteDao2.getAllFolders());
            Long lastModified = noteDao2.getLastModified();
            Object[] objArr2 = {lastModified};
            Timber.Tree logger2 = Timber.asTree();
            logger2.i("lastFileModifiedTime: %s", objArr2);
            // A null tree from fromTreeUri leaves root null, which takes the "doesn't
            // exist" branch and scans nothing.
            DocumentFile root = fromTreeUri != null ? DocumentFiles.fromTreeUri(context, Uri.parse(repositoryModel.getUri())) : null;
            if (root == null || !(root.exists() && root.isDirectory())) {
                repoScanner.notifyListeners("Current repository path doesn't exist.");
            } else {
                // The flag is the negated preference, so hidden files are listed only when
                // the preference is true. ScanCallbacks returns null for every entry it
                // skips.
                ArrayList listFiles2 = DocumentFiles.listFiles2(context, fromTreeUri, "", !repoScanner.prefs.getBoolean2(context.getString(R.string.prefs_scan_gallery_scan_hidden_files_key), false), new ScanCallbacks(repoScanner));
                int count = noteDao2.count();
                // Nothing is posted when the scan found no files.
                if (!listFiles2.isEmpty()) {
                    executor.execute(() -> {
                        for (RepoScanner.ScanListener scanListener : java.util.Collections.unmodifiableSet(repoScanner.listeners)) {
                            scanListener.onDataChanged();
                        }
                    });
                }
                // Maps each stored uid to its stored timestamp. Files missing here, or
                // stored with 0, count as new.
                HashMap<String, Long> fileModifiedTimes = RepoScanner.getFileModifiedTimes(noteDao2, count);
                Iterator it = listFiles2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // What remains is every value from getAllFolders that matched no uid
                        // seen in this scan. Each one is passed to countByTag.
                        arrayList3.removeAll(arrayList2);
                        Iterator it2 = arrayList3.iterator();
                        while (it2.hasNext()) {
                            String str2 = (String) it2.next();
                            logger2.i("deleting %s from db: ", str2);
                            noteDao2.countByTag(str2);
                        }
                        // Only files queued as changed are read here. Each gets a prefix
                        // read sized by PasswordCipher.utf8Length and is flagged by
                        // PasswordCipher.isEncrypted.
                        if (repositoryModel.getEncryptionMethod().equals("E2E")) {
                            Iterator it3 = arrayList.iterator();
                            while (it3.hasNext()) {
                                FileModel fileModel = (FileModel) it3.next();
                                fileModel.encrypted = PasswordCipher.isEncrypted(DocumentFiles.readUriPrefix(PasswordCipher.utf8Length, context, fileModel.uid));
                            }
                        }
                        // Posted once, after the loop, with every queued file and the
                        // repository title.
                        executor.execute(new DispatchRunnable(repoScanner, arrayList, repositoryModel.getTitle(), 0));
                        break;
                    }
                    FileModel fileModel2 = (FileModel) it.next();
                    // The list is non-empty here, so there is no division by zero. Index 5
                    // of 20 gives 25.0, and the last file never reports 100. indexOf
                    // rescans the list for every file.
                    float progress = (float) listFiles2.indexOf(fileModel2) / listFiles2.size() * 100.0f;
                    executor.execute(new NotifyRunnable(repoScanner, progress, fileModel2));
                    arrayList2.add(fileModel2.uid);
                    Long l = fileModifiedTimes.get(fileModel2.uid);
                    StringBuilder sb = new StringBuilder();
                    // mimeType holds the file name. For "photo.png" the queries are
                    // "\"photo.png\"" and "\"/photo.png\"".
                    String m = sb.append('\"').append(fileModel2.mimeType).append('\"').toString();
                    String str3 = "\"/" + fileModel2.mimeType + "\"";
                    Object[] objArr3 = {m, str3};
                    Timber.Tree logger22 = Timber.asTree();
                    logger22.i(".query %s .base-path-query %s", objArr3);
                    List<Integer> findIds = noteModelDao2.findIds(m, str3);
                    if (l == null || l.longValue() == 0) {
                        logger22.i("> File not in db. adding... %s", fileModel2.uid);
                        fileModel2.backlinkIds = findIds;
                        arrayList.add(fileModel2);
                    } else {
                        // The stored id is copied so the queued model refers to the
                        // existing row.
                        if (fileModel2.date != l.longValue()) {
                            Object[] objArr4 = {l, Long.valueOf(fileModel2.date), fileModel2.uid};
                            Timber.Tree logger23 = Timber.asTree();
                            logger23.i("%s != %s > load new data for %s ", objArr4);
                            fileModel2.setId(noteDao2.findByUri(fileModel2.uid).getId());
                            fileModel2.backlinkIds = findIds;
                            arrayList.add(fileModel2);
                        } else if (fileModel2.date == l.longValue()) {
                            FileModel byUri = noteDao2.findByUri(fileModel2.uid);
                            if (!byUri.backlinkIds.equals(findIds)) {
                                Object[] objArr5 = {byUri.uid, byUri.backlinkIds.toString(), findIds.toString()};
                                Timber.Tree logger24 = Timber.asTree();
                                logger24.i("> Associated notes mismatch. Adding %s, db:%s, model:%s", objArr5);
                                fileModel2.backlinkIds = findIds;
                                arrayList.add(fileModel2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
            repoScanner.notifyListeners(e.toString());
        } finally {
            // Unlock comes before remove, and the entry is dropped so the map holds only
            // titles being scanned. The next scan creates a fresh lock.
            lock.unlock();
            concurrentHashMap.remove(repositoryModel.getTitle());
        }
        return;
    }
}
