/*
 * Rescans the notes of one repository as a foreground service and stores the result. handleIntent
 * resolves the repository on the service executor and starts NoteScanner.scanAllNotes. The
 * scanner's onNotesDeleted callback inserts the scanned notes on the index executor and queues a
 * date index reload. Once insertion succeeds, every index listener, this service included,
 * receives onIndexChanged, which repopulates YAML attributes and stops the service. onCreate
 * fetches the shared scanner and index presenter; listeners are added in onStartCommand and
 * removed in onDestroy.
 */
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

import app.notes.DateIndexLoader;
import app.notes.DateLoadTask;
import app.notes.IndexPresenter;
import app.notes.NoteScanner;

import java.util.ArrayList;


import app.notifications.AppNotificationChannel;

import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.services.NotificationService;

public class ScanNotesService extends NotificationService implements IndexPresenter.IndexListener, NoteScanner.NoteScanListener {

    public static final int STATE = 0;
    /**
     * Title of the repository from the last handled intent; together with noteDao it decides where
     * later callbacks insert and reload.
     */
    public String repository;
    /**
     * Shared scanner; its stopRequested flag is read and cleared in handleIntent.
     */
    public NoteScanner notesSource;
    public IndexPresenter notesLoader;
    /**
     * DAO of the repository being scanned; it is set on the executor thread before the scan starts
     * and used by the insert and the date reload.
     */
    public NoteDao noteDao;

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
        return AppNotificationChannel.CHANNEL_ID_NOTES_SCAN.id;
    }

    @Override
    public String getChannelName() {
        return getString(AppNotificationChannel.CHANNEL_ID_NOTES_SCAN.resId);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onUidFound(String uid) {
    }

    @Override
    public void startWork() {
        ServiceCompat.startForeground(this, getNotificationId(), getServiceComponent().getNotificationFactory()
                .createNotification(AppNotificationChannel.CHANNEL_ID_NOTES_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        // A null action would throw here; any other action is ignored.
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_NOTES")) {
            executor.execute(() -> {
                // The repository is looked up by its title; its notes database carries the same name.
                repository = intent.getStringExtra("EXTRAS_REPOSITORY");
                // After a stop, the scan of a repository that is no longer open (one started before a
                // switch) does not run on: opening its database would replace the open repository's
                // database client under the open screens. The open repository's scan clears the stop.
                if (notesSource.stopRequested && !repository.equals(getServiceComponent().getNoteRepository().workspaceName)) {
                    stopService();
                    return;
                }
                notesSource.stopRequested = false;
                RepositoryModel repositoryModel = AppMetaDatabaseClient.getInstance(this).database.getRepoDao().getByTitle(repository);
                // No repository has that title, so a message is shown and the service stops.
                if (repositoryModel == null) {
                    onMessage("Repository not found: " + repository);
                    stopService();
                    return;
                }
                noteDao = AppDatabaseProvider.getDatabase(this, repository).noteDao();
                // Results come back through the NoteScanListener callbacks registered in
                // onStartCommand.
                notesSource.scanAllNotes(repositoryModel, noteDao);
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched in onCreate, which runs before onStartCommand, so both fields are set before
        // listeners are added to them.
        notesSource = getServiceComponent().getAppComponent().getNoteScanner();
        notesLoader = getServiceComponent().getAppComponent().notes.settingsStore;
    }

    @Override
    public void onDestroy() {
        notesLoader.removeListener(this);
        notesSource.removeListener(this);
        // The true argument removes the notification as the service leaves the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notesSource.addListener(this);
        notesLoader.addListener(this);
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onNotesDeleted(String mId, ArrayList files) {
        Timber.i("onScanNotesSuccess > modified .files %s .repository %s", files.size(), mId);
        // An empty change list leaves nothing to insert; the service stops without touching the
        // index or the date reload.
        if (files.isEmpty()) {
            stopService();
            return;
        }

        IndexPresenter notesLoader = this.notesLoader;
        // Two follow-ups are queued: index update and date index reload. The YAML rescan starts in
        // onIndexChanged, once the notes are stored; only that index completion stops the service.
        notesLoader.executor.execute(() -> {
            // Results of another repository's scan are not stored in this one's database.
            if (!repository.equals(mId)) {
                Timber.w("DB different. not inserting scanned noteModels, %s:%s", repository, mId);
                return;
            }
            long[] noteInsertions;
            try {
                // insertAll returns one id per inserted row; an exception is logged, then reported
                // on the main executor, where the service stops.
                noteInsertions = noteDao.insertAll(files);
            } catch (Exception e) {
                Timber.e(e);
                notesLoader.mainExecutor.execute(() -> {
                    onMessage(e.toString());
                    stopService();
                });
                return;
            }
            notesLoader.mainExecutor.execute(() -> {
                // A count mismatch, for example 8 ids for 10 files, shows 8/10 notes inserted and
                // stops without notifying index listeners.
                if (noteInsertions.length != files.size()) {
                    onMessage(noteInsertions.length + "/" + files.size() + " notes inserted");
                    stopService();
                    return;
                }
                // The presenter's listeners include this service, added in onStartCommand, so
                // onIndexChanged below runs here with the inserted count.
                for (IndexPresenter.IndexListener listener : notesLoader.listeners) {
                    listener.onIndexChanged(noteInsertions.length);
                }
            });
        });
        DateIndexLoader dateLoader = getServiceComponent().getAppComponent().notes.tagIndex;
        // Queued on the date loader's executor right away, without waiting for the insertion
        // above, using the current repository and noteDao fields.
        dateLoader.executor.execute(new DateLoadTask(dateLoader, repository, noteDao, true));
    }

    @Override
    public void onNoteScanned(Note item, String content) {
    }

    @Override
    public void onIndexChanged(int items) {
        Timber.i("onInsertAllNotesSuccess .files %s", items);
        // Repopulates YAML attributes from the repository field's database, then stops the
        // service; this is the normal end of a scan that found changes.
        getServiceComponent().getAppComponent().getYamlComponent().getScanner().overridePopulate(getServiceComponent().getAppComponent().getYamlComponent(), AppDatabaseProvider.getDatabase(this, repository), true);
        stopService();
    }
}
