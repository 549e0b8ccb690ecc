package org.eu.thedoc.valbenex.utils.scan;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import contextcompat.ServiceStarter;

import app.doodle.DispatchingBackgroundTask;

import app.notes2.DateIndexLoader;
import app.notes2.DateLoadTask;
import app.notes2.IndexPresenter;
import app.notes2.NoteScanner;

import java.util.ArrayList;


import notifications.NotificationChannel2;

import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.NoteRecord;

import app.repo.scan.ScanResultTask;

import servicecompat.ForegroundCompat;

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

    public static void startScan(Context context, String repository) {
        Intent intent = new Intent(context, ScanNotesService.class);
        intent.setAction("org.eu.thedoc.valbenex.action.SCAN_NOTES");
        intent.putExtra("EXTRAS_REPOSITORY", repository);
        ServiceStarter.startService(context, intent);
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
        return 2131231048;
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
        ForegroundCompat.startForeground(this, getNotificationId(), getServiceComponent().getNotificationFactory()
                .withChannel(NotificationChannel2.CHANNEL_ID_NOTES_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_NOTES")) {
            executor.execute(new DispatchingBackgroundTask(4, this, intent));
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
    public void onNotesDeleted(String mId, ArrayList<String> files) {
        Timber.i("onScanNotesSuccess > modified .files %s .repository %s", files.size(), mId);
        // No changed files means nothing to index, so the service stops here.
        if (files.isEmpty()) {
            stopService();
            return;
        }

        IndexPresenter notesLoader = this.notesLoader;
        // Three follow-ups are queued: index update, date index reload and YAML rescan. Only the
        // index completion in onIndexChanged stops the service.
        notesLoader.executor.execute(new ScanResultTask(notesLoader, repository, mId, noteDao, files, 1));
        DateIndexLoader dateLoader = getServiceComponent().getAppComponent().notes.tagIndex;
        dateLoader.executor.execute(new DateLoadTask(dateLoader, repository, noteDao, true));
        getServiceComponent().getAppComponent().getYamlComponent().getScanner().scan(getServiceComponent().getAppComponent().getYamlComponent(), getServiceComponent().getDatabaseComponent().getDatabase(), true);
    }

    @Override
    public void onNoteScanned(NoteRecord item, String content) {
    }

    @Override
    public void onIndexChanged(int items) {
        // The indexed count is only logged before the service stops.
        Timber.i("onInsertAllNotesSuccess .files %s", items);
        stopService();
    }
}
