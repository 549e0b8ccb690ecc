package org.eu.thedoc.valbenex.utils.scan;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import app.core.AppDatabaseProvider;
import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.valbenex.R;

import app.notes2.DateIndexLoader;
import app.notes2.DateLoadTask;
import app.notes2.IndexPresenter;
import app.notes2.NoteFolderPresenter;
import app.notes2.NoteScanner;
import app.filetypes.FileExtensions;
import app.markdown.editor.DocumentFiles;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;


import app.notifications.NotificationChannel2;

import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.services.NotificationService;

/**
 * Foreground service that rescans a repository's notes, then refreshes the note index, date index
 * and YAML attributes. It stops once the index reports completion.
 */
public class ScanNotesService extends NotificationService implements IndexPresenter.IndexListener, NoteScanner.NoteScanListener {

    public static final int STATE = 0;
    public String repository;
    public NoteScanner notesSource;
    public IndexPresenter notesLoader;
    public NoteModelDao2 noteDao;
    /** Entries of the running rescan that NoteScanner still has to read, and those it has read. */
    public int pendingScans;
    public final ArrayList<Note> scannedNotes = new ArrayList<>();

    public static void startScan(Context context, String repository) {
        Intent intent = new Intent(context, ScanNotesService.class);
        intent.setAction("org.eu.thedoc.valbenex.action.SCAN_NOTES");
        intent.putExtra("EXTRAS_REPOSITORY", repository);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public IntentFilter getReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.eu.thedoc.valbenex.action.SCAN_NOTES");
        return filter;
    }

    @Override
    public String getNotificationTitle() {
        return "Scanning Notes";
    }

    @Override
    public int getNotificationIcon() {
        return R.drawable.ic_notification_scan;
    }

    @Override
    public int getNotificationId() {
        return 4;
    }

    @Override
    public String getChannelId() {
        return NotificationChannel2.CHANNEL_ID_NOTES_SCAN.id;
    }

    @Override
    public String getChannelName() {
        return getString(NotificationChannel2.CHANNEL_ID_NOTES_SCAN.resId);
    }

    /**
     * Progress and per-uid callbacks are not used.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onUidFound(String uid) {
    }

    @Override
    public void startWork() {
        ServiceCompat.startForeground(this, getNotificationId(), getServiceComponent().getNotificationFactory()
                .createNotification(NotificationChannel2.CHANNEL_ID_NOTES_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_NOTES")) {
            executor.execute(() -> {
                // The repository is looked up by its title; its notes database carries the same name.
                repository = intent.getStringExtra("EXTRAS_REPOSITORY");
                RepositoryModel repositoryModel = AppMetaDatabaseClient.getInstance(this).database.getRepoDao().getByTitle(repository);
                if (repositoryModel == null) {
                    onMessage("Repository not found: " + repository);
                    stopService();
                    return;
                }
                noteDao = AppDatabaseProvider.getDatabase(this, repository).noteDao2();
                scanRepository(repositoryModel, noteDao);
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate because onStartCommand and onDestroy use them, and Android calls
        // onCreate first.
        notesSource = getServiceComponent().getAppComponent().getNoteScanner();
        notesLoader = getServiceComponent().getAppComponent().notes.settingsStore;
    }

    @Override
    public void onDestroy() {
        notesLoader.removeListener(this);
        notesSource.removeListener(this);
        // Removes the notification together with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered before super dispatches the intent so the scan's callbacks reach this
        // service.
        notesSource.addListener(this);
        notesLoader.addListener(this);
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onNotesDeleted(String mId, ArrayList files) {
        Timber.i("onScanNotesSuccess > modified .files %s .repository %s", files.size(), mId);
        // No changed files means nothing to index, so the service stops here.
        if (files.isEmpty()) {
            stopService();
            return;
        }

        IndexPresenter notesLoader = this.notesLoader;
        // Three follow-ups are queued: index update, date index reload and YAML rescan. Only the
        // index completion in onIndexChanged stops the service.
        notesLoader.executor.execute(() -> {
            // Results of another repository's scan are not stored in this one's database.
            if (!repository.equals(mId)) {
                Timber.w("DB different. not inserting scanned noteModels, %s:%s", repository, mId);
                return;
            }
            long[] noteInsertions;
            try {
                noteInsertions = noteDao.insertAll(files);
            } catch (Exception e) {
                Timber.e(e);
                notesLoader.defaultListener.execute(() -> onMessage(e.toString()));
                return;
            }
            notesLoader.defaultListener.execute(() -> {
                if (noteInsertions.length != files.size()) {
                    onMessage(noteInsertions.length + "/" + files.size() + " notes inserted");
                    return;
                }
                for (IndexPresenter.IndexListener listener : notesLoader.listeners) {
                    listener.onIndexChanged(noteInsertions.length);
                }
            });
        });
        DateIndexLoader dateLoader = getServiceComponent().getAppComponent().notes.tagIndex;
        dateLoader.executor.execute(new DateLoadTask(dateLoader, repository, noteDao, true));
        getServiceComponent().getAppComponent().getYamlComponent().getScanner().overridePopulate(getServiceComponent().getAppComponent().getYamlComponent(), AppDatabaseProvider.getDatabase(this, repository), true);
    }

    @Override
    public void onNoteScanned(Note item, String requestCode) {
        // Collects this service's rescans; once every changed entry is read they are stored
        // together.
        if ("request-code-scan-notes".equals(requestCode) && pendingScans > 0) {
            scannedNotes.add(item);
            if (--pendingScans == 0) {
                onNotesDeleted(repository, new ArrayList<>(scannedNotes));
            }
        }
    }

    /**
     * Compares the repository's files with its database: rows whose files are gone are deleted,
     * and folders and notes that are new or changed since the last scan are read again (one
     * NoteScanner scan each). Runs on the worker pool.
     */
    public final void scanRepository(RepositoryModel repositoryModel, NoteModelDao2 noteDao) {
        DocumentFile root = DocumentFiles.fromTreeUri(this, Uri.parse(repositoryModel.getUri()));
        if (root == null || !root.exists() || !root.isDirectory()) {
            settings.execute(() -> {
                onMessage("Please reselect repository. Current repository path doesn't exist.");
                stopService();
            });
            return;
        }
        ArrayList<Note> entries = DocumentFiles.listFiles2(this, root, "", true, (name, uri, path, lastModified, size, isDirectory) -> {
            // The app's own folder and files that are not notes are left to the gallery scan.
            if (path.startsWith("/.zettel-notes") || (!isDirectory && !DocumentFiles.endsWithAny(name, FileExtensions.NOTE_EXTENSIONS)
                    && !DocumentFiles.endsWithAny(name, FileExtensions.ENCRYPTED_EXTENSIONS))) {
                return null;
            }
            Note note = new Note();
            note.title = name;
            note.origFilename = name;
            note.uri = uri.toString();
            note.relativeFilename = path;
            note.subfolder = NoteScanner.stripSuffix(path, name);
            note.modifiedDate = String.valueOf(lastModified);
            if (isDirectory) {
                note.setNoteType("FOLDER");
            }
            return note;
        });
        ArrayList<String> staleUris = new ArrayList<>(noteDao.getAllUris());
        ArrayList<Note> changed = new ArrayList<>();
        for (Note entry : entries) {
            staleUris.remove(entry.uri);
            Note stored = NoteFolderPresenter.loadNoteWithLargeWindow(noteDao, entry.relativeFilename);
            if (stored == null || !entry.modifiedDate.equals(stored.modifiedDate)) {
                changed.add(entry);
            }
        }
        // Deleted in batches of at most 999 uris, SQLite's parameter limit.
        for (int start = 0; start < staleUris.size(); start += 999) {
            noteDao.deleteByUris(staleUris.subList(start, Math.min(start + 999, staleUris.size())));
        }
        Timber.i("scanRepository .entries %s .changed %s .deleted %s", entries.size(), changed.size(), staleUris.size());
        settings.execute(() -> {
            if (changed.isEmpty()) {
                onNotesDeleted(repository, changed);
                return;
            }
            scannedNotes.clear();
            pendingScans = changed.size();
            for (Note entry : changed) {
                notesSource.scheduleScan(noteDao, repositoryModel, entry, "request-code-scan-notes");
            }
        });
    }

    @Override
    public void onIndexChanged(int items) {
        // The indexed count is only logged before the service stops.
        Timber.i("onInsertAllNotesSuccess .files %s", items);
        stopService();
    }
}
