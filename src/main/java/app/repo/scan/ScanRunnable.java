package app.repo.scan;

import android.content.Context;
import android.net.Uri;


import app.crypto2.PasswordCipher;
import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import androidx.documentfile.provider.DocumentFile;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.databases.models.NoteDao2;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

/**
 * Runnable with four untyped slots and a kind tag; run() casts the slots by kind. 0 scans one
 * repository.
 */
public final class ScanRunnable implements Runnable {
    public final int kind;
    public final Object first, second, third, fourth;

    /**
     * Builds kind 0: scans the repository's media into the media table and posts the changed files
     * to the scanner's listeners.
     */
    public ScanRunnable(RepoScanner repoScanner, RepositoryModel repositoryModel, NoteDao2 noteDao2, NoteModelDao2 noteModelDao2) {
        this.kind = 0;
        this.first = repoScanner;
        this.second = noteDao2;
        this.third = repositoryModel;
        this.fourth = noteModelDao2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.fourth;
        Object obj3 = this.first;
        Object obj4 = this.third;
        switch (i) {
            case 0:
                RepoScanner repoScanner = (RepoScanner) obj3;
                RepositoryModel repositoryModel = (RepositoryModel) obj4;
                NoteDao2 noteDao2 = (NoteDao2) obj;
                NoteModelDao2 noteModelDao2 = (NoteModelDao2) obj2;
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
                if (concurrentHashMap.get(repositoryModel.getTitle()) != lock) {
                    lock.unlock();
                    Timber.w("Another gallery scan already running for repo: %s, thread ID: %s", repositoryModel.getLabel(), Thread.currentThread().getName());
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
                            // mimeType holds the file name and uri its folder under the
                            // repository ("" at the root). For "media/photo.png" the queries are
                            // the name "\"photo.png\"" and the base path, from the root or relative:
                            // "\"/media/photo.png\" OR \"media/photo.png\"".
                            String m = sb.append('\"').append(fileModel2.mimeType).append('\"').toString();
                            String path = fileModel2.uri + "/" + fileModel2.mimeType;
                            String str3 = "\"" + path + "\" OR \"" + path.substring(1) + "\"";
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
                                        fileModel2.setId(byUri.getId());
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
                    // Remove comes before unlock, and the entry is dropped so the map holds only
                    // titles being scanned. The next scan creates a fresh lock.
                    concurrentHashMap.remove(repositoryModel.getTitle(), lock);
                    lock.unlock();
                }
                return;
        }
    }

    /**
     * Argument order differs from field order: obj2 goes to third and obj3 to second.
     */
    public ScanRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.third = obj2;
        this.second = obj3;
        this.fourth = obj4;
    }
}
