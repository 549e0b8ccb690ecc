package org.eu.thedoc.valbenex.utils.scan;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import contextcompat.ServiceStarter;

import app.doodle.DispatchingRunnable;

import java.util.ArrayList;


import notifications.NotificationChannel2;

import org.eu.thedoc.valbenex.databases.models.NoteDao2;

import app.repo.scan.RepoScanner;
import app.repo.scan.ScanResultTask;
import app.repo.scan.ScanTask;

import servicecompat.ForegroundCompat;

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
        ServiceStarter.startService(context, intent);
    }

    @Override
    public void startWork() {
        ForegroundCompat.startForeground(this, getNotificationId(), getServiceComponent().getNotificationFactory()
                .withChannel(NotificationChannel2.CHANNEL_ID_GALLERY_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        // Other actions are ignored.
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_GALLERY")) {
            executor.execute(new DispatchingRunnable(3, this, intent));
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
        return 2131231048;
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
    public void onItemsUpdated(String mId, ArrayList<String> items) {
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
        NoteDao2 noteDao = getServiceComponent()
                .getDatabaseComponent().forRepository(repository).getNoteDao();
        // Mode 0 here; the notes scan passes 1.
        scanTask.executor.execute(new ScanResultTask(scanTask, mId, repository, noteDao, items, 0));
    }
}
