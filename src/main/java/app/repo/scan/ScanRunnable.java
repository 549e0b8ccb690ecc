/*
 * Scans one repository folder and reconciles its media files with the stored media table. run
 * takes a per-title lock from RepoScanner.locks and lists the files through DocumentFiles, with
 * ScanCallbacks as the entry factory. It then compares each file's date and backlinked note ids
 * with the stored row and deletes stored entries that matched no listed uid. Progress, a
 * data-changed signal and the list of changed files are posted to the scanner's main executor.
 * Failures are logged and reported as text through notifyListeners, and the lock is released in
 * every case.
 */
package app.repo.scan;

import android.content.Context;
import android.net.Uri;


import app.crypto.PasswordCipher;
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
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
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
    public ScanRunnable(RepoScanner repoScanner, RepositoryModel repositoryModel, ImageDao imageDao, NoteDao noteDao) {
        this.kind = 0;
        // The slots must match the casts in run: second holds the ImageDao and third the
        // RepositoryModel, the reverse of the parameter order.
        this.first = repoScanner;
        this.second = imageDao;
        this.third = repositoryModel;
        this.fourth = noteDao;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object second = this.second;
        Object fourth = this.fourth;
        Object first = this.first;
        Object third = this.third;
        switch (this.kind) {
            case 0:
                RepoScanner repoScanner = (RepoScanner) first;
                RepositoryModel repositoryModel = (RepositoryModel) third;
                ImageDao imageDao = (ImageDao) second;
                NoteDao noteDao = (NoteDao) fourth;
                ThreadPools.MainThreadExecutor executor = repoScanner.mainExecutor;
                Context context = repoScanner.context;
                ConcurrentHashMap locks = RepoScanner.locks;
                // Only one scan per repository may run at a time
                Lock lock = (Lock) locks.computeIfAbsent(repositoryModel.getTitle(), new LockFactory());
                // tryLock does not wait, so a second scan of the same title returns at once with a
                // warning instead of queueing.
                if (!lock.tryLock()) {
                    Timber.w("Another gallery scan already running for repo: %s, thread ID: %s", repositoryModel.getLabel(), Thread.currentThread().getName());
                    return;
                }
                // Between computeIfAbsent and tryLock, a finishing scan may have removed this lock
                // from the map and released it. Holding a lock that is no longer mapped would let
                // a later scan create a new one and run alongside this one, so this scan backs
                // off.
                if (locks.get(repositoryModel.getTitle()) != lock) {
                    lock.unlock();
                    Timber.w("Another gallery scan already running for repo: %s, thread ID: %s", repositoryModel.getLabel(), Thread.currentThread().getName());
                    return;
                }
                try {
                    DocumentFile repoDir = DocumentFiles.fromTreeUri(context, Uri.parse(repositoryModel.getUri()));
                    ArrayList changedFiles = new ArrayList();
                    ArrayList seenUids = new ArrayList();
                    ArrayList storedPaths = new ArrayList(imageDao.getAllPaths());
                    Long lastModified = imageDao.getLastModified();
                    Timber.Tree logger = Timber.asTree();
                    logger.i("lastFileModifiedTime: %s", lastModified);
                    // root stays null when repoDir is null, which leads to the missing-path
                    // message below.
                    DocumentFile root = repoDir != null ? DocumentFiles.fromTreeUri(context, Uri.parse(repositoryModel.getUri())) : null;
                    if (root == null || !(root.exists() && root.isDirectory())) {
                        repoScanner.notifyListeners("Current repository path doesn't exist.");
                    } else {
                        // The flag passed is the negation of the hidden-files preference, which
                        // defaults to false, so with the preference off the call receives true.
                        ArrayList files = DocumentFiles.listFiles(context, repoDir, "", !repoScanner.prefs.getBoolean(context.getString(R.string.prefs_scan_gallery_scan_hidden_files_key), false), new ScanCallbacks(repoScanner));
                        // The row count is read before the lookups, so getFileModifiedTimes loads
                        // at least that many rows.
                        int count = imageDao.count();
                        // onDataChanged is posted only when the listing found at least one file.
                        if (!files.isEmpty()) {
                            executor.execute(() -> {
                                for (RepoScanner.ScanListener scanListener : java.util.Collections.unmodifiableSet(repoScanner.listeners)) {
                                    scanListener.onDataChanged();
                                }
                            });
                        }
                        HashMap<String, Long> fileModifiedTimes = RepoScanner.getFileModifiedTimes(imageDao, count);
                        Iterator it = files.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                // What remains is every value from getAllPaths that matched no uid
                                // seen in this scan. Each one is passed to deleteByPath.
                                storedPaths.removeAll(seenUids);
                                Iterator it2 = storedPaths.iterator();
                                while (it2.hasNext()) {
                                    String path = (String) it2.next();
                                    logger.i("deleting %s from db: ", path);
                                    imageDao.deleteByPath(path);
                                }
                                // Only repositories whose encryption method is "E2E" get this
                                // pass, and only the changed files get their encrypted flag. The
                                // flag comes from a prefix of length PasswordCipher.utf8Length,
                                // read from each file's uid.
                                if (repositoryModel.getEncryptionMethod().equals("E2E")) {
                                    Iterator it3 = changedFiles.iterator();
                                    while (it3.hasNext()) {
                                        FileModel fileModel = (FileModel) it3.next();
                                        fileModel.encrypted = PasswordCipher.isEncrypted(DocumentFiles.readUriPrefix(PasswordCipher.utf8Length, context, fileModel.uid));
                                    }
                                }
                                // The changed list is delivered after the deletes, tagged with the
                                // repository title, through DispatchRunnable kind 0.
                                executor.execute(new DispatchRunnable(repoScanner, changedFiles, repositoryModel.getTitle(), 0));
                                break;
                            }
                            FileModel file = (FileModel) it.next();
                            // The cast happens before the division, so it is float division: the
                            // third of four files has index 2 and gives 2 / 4 * 100 = 50.
                            float progress = (float) files.indexOf(file) / files.size() * 100.0f;
                            executor.execute(new NotifyRunnable(repoScanner, progress, file));
                            // Every listed uid is recorded, changed or not, so it is kept out of
                            // the deletion pass.
                            seenUids.add(file.uid);
                            Long storedTime = fileModifiedTimes.get(file.uid);
                            StringBuilder sb = new StringBuilder();
                            // mimeType holds the file name and uri its folder under the
                            // repository ("" at the root). For "media/photo.png" the queries are
                            // the name "\"photo.png\"" and the base path, from the root or relative:
                            // "\"/media/photo.png\" OR \"media/photo.png\"".
                            String nameQuery = sb.append('\"').append(file.mimeType).append('\"').toString();
                            String path = file.uri + "/" + file.mimeType;
                            String basePathQuery = "\"" + path + "\" OR \"" + path.substring(1) + "\"";
                            Timber.Tree fileLogger = Timber.asTree();
                            fileLogger.i(".query %s .base-path-query %s", nameQuery, basePathQuery);
                            List<Integer> backlinkIds = noteDao.findIds(nameQuery, basePathQuery);
                            // A missing or zero stored time marks a new file, which is added to
                            // the changed list without setting its id.
                            if (storedTime == null || storedTime.longValue() == 0) {
                                fileLogger.i("> File not in db. adding... %s", file.uid);
                                file.backlinkIds = backlinkIds;
                                changedFiles.add(file);
                            } else {
                                // A different date reuses the stored row's id, so the changed
                                // entry carries the existing row's id.
                                if (file.date != storedTime.longValue()) {
                                    Timber.asTree().i("%s != %s > load new data for %s ", storedTime, Long.valueOf(file.date), file.uid);
                                    file.setId(imageDao.findByUri(file.uid).getId());
                                    file.backlinkIds = backlinkIds;
                                    changedFiles.add(file);
                                } else if (file.date == storedTime.longValue()) {
                                    FileModel byUri = imageDao.findByUri(file.uid);
                                    if (!byUri.backlinkIds.equals(backlinkIds)) {
                                        Timber.asTree().i("> Associated notes mismatch. Adding %s, db:%s, model:%s", byUri.uid, byUri.backlinkIds.toString(), backlinkIds.toString());
                                        file.setId(byUri.getId());
                                        file.backlinkIds = backlinkIds;
                                        changedFiles.add(file);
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
                    locks.remove(repositoryModel.getTitle(), lock);
                    lock.unlock();
                }
                return;
        }
    }

    /**
     * Argument order differs from field order: the second argument goes to third and the third to
     * second.
     */
    public ScanRunnable(Object first, Object third, Object second, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }
}
