/*
 * Runs a gallery scan for one repository as a foreground service. startScan sends an intent naming
 * the repository. handleIntent then looks the repository up by title on the service executor and
 * runs a ScanRunnable with its image and note DAOs. The scanner reports results to onItemsUpdated,
 * which queues a ScanResultTask to store them, and ScanTask's callback onScanned stops the
 * service. A missing repository or an empty result stops it earlier. Listeners on both the scanner
 * and the task are added in onStartCommand and removed in onDestroy.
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

import java.util.ArrayList;


import app.notifications.AppNotificationChannel;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.repo.scan.RepoScanner;
import app.repo.scan.ScanResultTask;
import app.repo.scan.ScanRunnable;
import app.repo.scan.ScanTask;


import app.services.NotificationService;

public class ScanGalleryService extends NotificationService implements ScanTask.ScanCallback, RepoScanner.ScanListener {

    public static final int STATE = 0;
    /**
     * Title of the repository from the last handled intent; it is set on the executor thread and
     * used later in onItemsUpdated to open that repository's database.
     */
    public String repository;

    /**
     * startForegroundService requires the service to enter the foreground soon after starting;
     * startWork is where this class does so.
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
                .createNotification(AppNotificationChannel.CHANNEL_ID_GALLERY_SCAN.id, getNotificationTitle(), "",
                        "", getNotificationTitle(), getNotificationIcon(), true)
                .build(), 2048);
    }

    @Override
    public void handleIntent(Intent intent) {
        String mAction = intent.getAction();
        Timber.i("received broadcast: %s", mAction);
        // A null action would throw here; any other action is ignored.
        if (mAction.equals("org.eu.thedoc.valbenex.action.SCAN_GALLERY")) {
            executor.execute(() -> {
                // The repository is looked up by its title; its database carries the same name.
                repository = intent.getStringExtra("EXTRAS_REPOSITORY");
                // A null result means no repository has that title; a message is shown and the
                // service stops without scanning.
                RepositoryModel repositoryModel = AppMetaDatabaseClient.getInstance(this).database.getRepoDao().getByTitle(repository);
                if (repositoryModel == null) {
                    onMessage("Repository not found: " + repository);
                    stopService();
                    return;
                }
                AppDatabase database = AppDatabaseProvider.getDatabase(this, repository);
                RepoScanner repoScanner = getServiceComponent().getAppComponent().getScanComponent().getRepoScanner();
                // run() is called directly, so the scan executes on this executor thread rather
                // than on a new one.
                new ScanRunnable(repoScanner, repositoryModel, database.imageDao(), database.noteDao()).run();
            });
        }
    }

    @Override
    public void onScanned(int number) {
        Timber.i("insert %s media files", number);
        stopService();
    }

    @Override
    public void onDestroy() {
        getServiceComponent().getAppComponent().getScanComponent().getScanTask().removeListener(this);
        getServiceComponent().getAppComponent().getScanComponent().getRepoScanner().removeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered before delegating to the base class, so any scan that call starts already has
        // this service as listener; START_STICKY asks the system to recreate the service if it is
        // killed.
        getServiceComponent().getAppComponent().getScanComponent().getRepoScanner().addListener(this);
        getServiceComponent().getAppComponent().getScanComponent().getScanTask().addListener(this);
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
        return 4;
    }

    @Override
    public String getChannelId() {
        return AppNotificationChannel.CHANNEL_ID_GALLERY_SCAN.id;
    }

    @Override
    public String getChannelName() {
        return getString(AppNotificationChannel.CHANNEL_ID_GALLERY_SCAN.resId);
    }

    @Override
    public void onDataChanged() {
        Timber.i("scan started");
    }

    @Override
    public void onItemsUpdated(String mId, ArrayList items) {
        Timber.i("scan success for repository:%s", mId);
        // An empty result leaves nothing to store, so the service stops here and no ScanResultTask
        // is queued.
        if (items.isEmpty()) {
            stopService();
            return;
        }
        Timber.i("scanned %s media files on repository: %s", items.size(), mId);
        ScanTask scanTask = getServiceComponent()
                .getAppComponent()
                .getScanComponent()
                .getScanTask();
        // The database comes from the repository field, while mId is passed on as the scan id.
        ImageDao imageDao = AppDatabaseProvider.getDatabase(this, repository).imageDao();
        scanTask.executor.execute(new ScanResultTask(scanTask, mId, repository, imageDao, items, 0));
    }
}
