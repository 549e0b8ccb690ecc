/*
 * Runs note synchronization as a WorkManager job, either for one repository the user asked for or
 * for every stored repository on a periodic schedule. Static helpers enqueue the one-time or
 * periodic requests and decide whether background conditions allow a run: auto sync enabled,
 * charging, Wi-Fi and battery level. doWork reads the input data. A repository key selects the
 * manual path, which either uploads a given list of notes or calls startSync; with no key, the
 * periodic path calls startSync for each repository that passes its checks. Every run takes a
 * per-repository lock from the shared GitSyncTask.locks map and a partial wake lock, then picks a
 * backend from the repository's sync mechanism. Results come back through the SyncCallback
 * methods, which broadcast them and remove the shared progress notification once pendingRepos is
 * empty.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import timber.log.Timber;


import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import javax.net.ssl.SSLException;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.NoteItem;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.BaseWorker;

import app.sync.dropbox.DropboxStorage;
import app.database.AppMetaDatabaseClient;
import app.network.NetworkUtils;
import app.core.AppDatabaseProvider;
import app.notifications.AppNotificationChannel;
import app.notify.NotificationHelper;
import app.sync.SyncTask;
import app.markdown.editor.AndroidUtils;
import webdav.WebDavSyncManager;

public class SyncWorker extends BaseWorker implements GitSyncTask.SyncCallback {

  /**
   * Unique work name and tag of the periodic job; schedulePeriodicSync enqueues or cancels work
   * under this name.
   */
  private static final String SYNC_WORKER = "SYNC-WORKER";
  /**
   * Unique work name and tag of user-requested one-time work, enqueued with the KEEP policy.
   */
  private static final String SYNC_WORKER_UNIQUE = "SYNC-WORKER-UNIQUE";

  /**
   * Besides running Git syncs, this object supplies the executor, context, log store and notify
   * methods that the other backends report through.
   */
  public final GitSyncTask syncManager;
  public final NotificationHelper syncNotifier;

  /**
   * Labels, not titles, of repositories whose sync this worker started. The callbacks remove the
   * label they receive, so a label is cleared only if the notify calls pass that same label. The
   * set is backed by a ConcurrentHashMap, so adds and removes need no external locking.
   */
  public final Set<String> pendingRepos = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public SyncWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    syncManager = new GitSyncTask(context);
    syncNotifier = new NotificationHelper(context);
  }

  /**
   * Returns true only when auto sync is enabled and every restriction switched on in these
   * preferences holds. Checks run in the order enabled, charging, Wi-Fi, battery level, and the
   * first failing check returns false. The method is used both with the global settings and with
   * one repository's own preferences.
   */
  public static boolean isSyncConditionMet(Context context, AppPreferences settings) {
    // check preference enabled
    var keyAutoSync = context.getString(R.string.pref_sync_auto_enable);
    var isEnabled = settings.getBoolean(keyAutoSync, true);

    if (!isEnabled) {
      Timber.d("> auto sync disabled");
      return false;
    }

    // check should only sync on charging
    var keyCharging = context.getString(R.string.pref_sync_auto_charging);
    if (settings.getBoolean(keyCharging)) {
      var ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
      // last battery intent without subscribing to updates.
      Intent batteryStatus = context.registerReceiver(null, ifilter);
      // EXTRA_PLUGGED is 0 on battery power, and any nonzero plug type counts as charging. A null
      // intent counts as not charging.
      var charging = batteryStatus != null &&
          batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
      Timber.d("> charging: %s", charging);
      if (!charging) {
        return false;
      }
    }

    // check should only sync on wifi
    var keyWifi = context.getString(R.string.pref_sync_auto_wifi);
    if (settings.getBoolean(keyWifi)) {
      var cm = (ConnectivityManager) context.getApplicationContext()
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      // No active network means not on Wi-Fi, so the check fails.
      var network = cm.getActiveNetwork();
      var connected = network != null;

      var isOnWifi = false;
      if (connected) {
        var activeNetwork = cm.getNetworkCapabilities(network);
        isOnWifi = activeNetwork != null && activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
      }
      Timber.d("> wifi: %s", isOnWifi);
      if (!isOnWifi) {
        return false;
      }
    }

    // check current battery level exceeds threshold
    var keyBatteryLevel = context.getString(R.string.pref_sync_auto_battery_level);
    var reqBatteryLevel = settings.getInt(5, keyBatteryLevel);
    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // The raw level is scaled to a percentage with integer division. For example, level 45 with
    // scale 50 gives 45 * 100 / 50 = 90. A missing intent gives 0, which fails any threshold of 0
    // or more.
    var currentBatteryLevel = batteryIntent != null
        ? (batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100)
        / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        : 0;

    // The comparison is strict, so a battery exactly at the threshold (for example 5 against 5)
    // blocks the sync.
    var result = currentBatteryLevel > reqBatteryLevel;

    Timber.d("> currentBatteryLevel: %s, reqBatteryLevel: %s", currentBatteryLevel, reqBatteryLevel);
    return result;
  }

  /**
   * When a network is available, this enqueues a one-time sync of the repository with the given
   * direction flags. Otherwise it immediately broadcasts sync-finished so listeners stop waiting.
   * A non-null noteModels turns the run into an upload of just those notes.
   */
  public static void requestManualSync(Context context, String repository, List<String> noteModels,
                                       boolean download, boolean upload) {
    Timber.d("SyncWorker::RequestManualSync Repository > %s", repository);
    if (NetworkUtils.isNetworkAvailable(context)) {

      Map<String, Object> data = new LinkedHashMap<>();

      data.put("force", true);
      data.put("expedited", true);
      data.put("extras-repository", repository);
      // The list is stored as one JSON string, which doWork decodes with NoteUriListType. A null
      // list leaves the key absent, and doWork then runs the full startSync instead.
      if (noteModels != null) {
        var mapper = new Gson();
        var json = mapper.toJson(noteModels);
        data.put("extras-note-uri", json);
      }

      data.put("extras-download", download);
      data.put("extras-upload", upload);

      // The request adds a connected-network requirement on top of the base constraints.
      final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class)
          .setConstraints(BaseWorker.defaultConstraints()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build())
          .addTag(SYNC_WORKER_UNIQUE)
          .setInputData(new Data.Builder().putAll(data).build())
          .build();

      // Under KEEP, if work with this name is still pending or running, this request is dropped. A
      // second repository requested in the meantime is then not synced, and no sync-finished
      // broadcast is sent for it.
      WorkManager.getInstance(context)
          .enqueueUniqueWork(SYNC_WORKER_UNIQUE, ExistingWorkPolicy.KEEP, request);

      return;
    }

    // notify sync failed due to no internet connection
    final Intent intent = new Intent("broadcast-action-sync-finished");
    intent.setPackage(context.getPackageName());
    intent.putExtra("extras-repository", repository);
    context.sendBroadcast(intent);
  }

  /**
   * Schedules or cancels the periodic job from the preferences; workPolicy decides whether an
   * existing schedule is kept or replaced.
   */
  public static void schedulePeriodicSync(Context context, AppPreferences settings,
                                          ExistingPeriodicWorkPolicy workPolicy) {
    final WorkManager workManager = WorkManager.getInstance(context);

    final var enabled = settings.getBoolean(R.string.pref_sync_auto_enable, false);

    String stringInterval = settings.getString(R.string.pref_sync_auto_interval,
        context.getString(R.string.pref_sync_auto_interval_value_default));

    // An interval that is not a number, such as "abc", falls back to 60 minutes. WorkManager
    // raises periodic intervals below its 15-minute minimum up to that minimum.
    int interval;
    try {
      interval = Integer.parseInt(stringInterval);
    } catch (NumberFormatException e) {
      interval = 60;
    }

    if (enabled) {
      // The initial delay equals the interval, so the first run comes one full interval after
      // scheduling rather than right away.
      var periodicWorkRequest = new PeriodicWorkRequest
          .Builder(SyncWorker.class, interval, TimeUnit.MINUTES)
          .addTag(SYNC_WORKER)
          .setInitialDelay(interval, TimeUnit.MINUTES)
          .setConstraints(BaseWorker.defaultConstraints()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build())
          .build();

      workManager.enqueueUniquePeriodicWork(SYNC_WORKER, workPolicy, periodicWorkRequest);

      Timber.w("scheduled-periodic-work: %s : %s minutes", SYNC_WORKER, interval);
    } else {
      // Cancelling by unique name is a no-op when nothing is scheduled.
      workManager.cancelUniqueWork(SYNC_WORKER);

      Timber.w("cancel-periodic-work: %s", SYNC_WORKER);
    }
  }

  /**
   * Returns failure only for an unknown repository or when the global periodic conditions fail.
   * Otherwise it returns success, even when a sync fails, because failures are reported through
   * the callbacks rather than the Result.
   */
  @Override
  public final Result doWork() {
    Timber.d("SyncWorker::onPerformSync");

    var inputData = getInputData();
    var valuesInputData = inputData.getKeyValueMap();

    // Because the type is checked, a missing key or a non-string value leads to the periodic path.
    if (inputData.hasKeyWithValueOfType("extras-repository", String.class)) {
      // if repo key exists, perform manual sync (triggered by user)
      Timber.i(".manual-sync");

      String repository = inputData.getString("extras-repository");
      var metaDatabaseClient = AppMetaDatabaseClient.getInstance(context);

      RepositoryModel repositoryModel = metaDatabaseClient.database.getRepoDao()
          .getByTitle(repository);

      if (repositoryModel == null) {
        var abortReason = "Repository Null";
        Timber.w("SyncWorker::onPerformSync Abort-Sync Reason - " + abortReason + " " + repository);
        return Result.failure();
      }

      // Each direction defaults to true when its flag is missing or not a Boolean. Only the
      // startSync path uses these flags.
      Boolean doDownload = true;
      if (valuesInputData.get("extras-download") instanceof Boolean) {
        doDownload = (Boolean) valuesInputData.get("extras-download");
      }

      Boolean doUpload = true;
      if (valuesInputData.get("extras-upload") instanceof Boolean) {
        doUpload = (Boolean) valuesInputData.get("extras-upload");
      }

      Timber.d(".repo %s:%s", repositoryModel.getLabel(), repositoryModel.getUri());

      // The note-list path uploads only the listed notes, ignores the direction flags and returns
      // before startSync.
      if (inputData.hasKeyWithValueOfType("extras-note-uri", String.class)) {
        Timber.d(".uris %s", inputData.getString("extras-note-uri"));
        var mapper = new Gson();
        List<String> value = mapper.fromJson(inputData.getString("extras-note-uri"),
            new NoteUriListType().getType());

        var channel = AppNotificationChannel.CHANNEL_ID_SYNC;
        syncNotifier.showNotification(channel.id, context.getString(channel.resId),
            getNotificationId(),
            context.getString(channel.resId) + ": " + repositoryModel.getLabel(),
            "", "", "sync", R.drawable.ic_sync, true);

        // The label is added before the listener is registered, so the finish or failure callback
        // finds it. Once the set is empty, that callback cancels the notification shown above.
        pendingRepos.add(repositoryModel.getLabel());

        syncManager.addListener(this);
        var executor = syncManager.executor;
        Context syncContext = syncManager.context;
        var locks = GitSyncTask.locks;
        // one sync at a time per repository
        Lock lock = (Lock) locks.computeIfAbsent(repositoryModel.getTitle(), new LockOrSplitFunction(0));
        String label = repositoryModel.getLabel();
        if (lock.tryLock()) {
          PowerManager.WakeLock wakeLock = ((PowerManager) syncContext.getSystemService(Context.POWER_SERVICE))
              .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ValbeNex::SyncWakelock");
          try {
            // The 5-minute timeout bounds how long the CPU is kept awake. The finally block
            // releases the wake lock earlier only if it is still held.
            wakeLock.acquire(TimeUnit.MINUTES.toMillis(5L));
            // LOCAL repositories, and any repository while the device is offline, finish at once
            // as a success with an empty summary.
            if (repositoryModel.getSyncMechanism().equals("LOCAL") || !NetworkUtils.isNetworkAvailable(syncContext)) {
              syncManager.notifySuccess(label, "", false);
            } else {
              Timber.i(".repository %s", label);
              Timber.i(".sync-method %s", repositoryModel.getSyncMechanism());
              Timber.i(".note-models %s", value.size());
              BaseSyncTask manager;
              switch (repositoryModel.getSyncMechanism()) {
                case "WEBDAV":
                  manager = new WebDavSyncManager(syncContext, repositoryModel);
                  break;
                case "DROPBOX":
                  manager = new DropboxStorage(syncContext, repositoryModel);
                  break;
                case "GIT":
                  // The whole Git sync is handed to GitSyncTask. The finally block still runs on
                  // this return, releasing the wake lock, unlocking and removing the map entry.
                  syncManager.syncRepository(repositoryModel);
                  return Result.success();
                case "SFTP":
                  manager = new SftpSyncProvider(syncContext, repositoryModel);
                  break;
                default:
                  // An unknown mechanism leaves manager null, which is reported as the
                  // sync-manager-null error below.
                  manager = null;
                  break;
              }
              if (manager != null) {
                String host = manager.getHostAndPort().first;
                // Reachability is probed before testConnection, so an unreachable server is
                // reported without a login attempt.
                if (NetworkUtils.isHostReachable(manager.getHostAndPort().second, host)) {
                  Timber.i(".host-reachable");
                  if (manager.testConnection()) {
                    Timber.i(".logged-in");
                    // An exception from any note ends the loop and is reported through
                    // onSyncFailed; notes already uploaded stay uploaded. Notes no longer in the
                    // database are skipped.
                    try {
                      for (String noteUri : value) {
                        Note note = AppDatabaseProvider.getDatabase(syncContext, repositoryModel.getTitle())
                            .noteDao().findByUri(noteUri);
                        // A note deleted since the request was made has no row and is skipped.
                        if (note == null) {
                          continue;
                        }
                        manager.upload(note.origFilename, note.relativeFilename, Uri.parse(note.uri));
                        // The server record is written only after the upload returns, so a
                        // throwing upload leaves no record for that note.
                        manager.insertServerRecord(note);
                      }
                    } catch (Exception e) {
                      manager.closeDatabase();
                      throw e;
                    }
                    syncManager.notifySuccess(label, "", true);
                  } else {
                    // This error is queued on the GitSyncTask executor rather than reported on
                    // this thread, unlike startSync, which calls notifyFailure directly.
                    executor.execute(new NotifyErrorTask(syncManager, label, R.string.sync_error_login_failed,
                        true));
                  }
                } else {
                  Timber.w(".host-unreachable");
                  executor.execute(new NotifyErrorTask(syncManager, label, R.string.sync_error_host_unreachable,
                      false));
                }
                // Disconnect and log saving run for both reachable and unreachable hosts. An
                // exception reaching the catch skips log saving, and skips the disconnect unless it
                // came from the note loop.
                manager.closeDatabase();
                var syncLogStore = syncManager.notifier;
                String uri = repositoryModel.getUri();
                String logText = manager.logBuilder.toString();
                // The log text is saved under the repository URI on the log store's own executor.
                syncLogStore.executor.execute(new SyncTask(syncLogStore, logText, uri, 0));
              } else {
                executor.execute(new NotifyErrorTask(syncManager, label,
                    R.string.sync_error_synchronization_sync_manager_null, true));
              }
            }
          } catch (Exception e) {
            Timber.e(e);
            syncManager.notifyFailure(label, e.toString(), true);
          } finally {
            if (wakeLock.isHeld()) {
              wakeLock.release();
            }
            lock.unlock();
            // The map entry is removed after unlocking, so the next sync of this title gets a new
            // lock from computeIfAbsent.
            locks.remove(repositoryModel.getTitle());
          }
        } else {
          Timber.w("Another sync already running for repo: %s, thread ID: %s", repositoryModel.getLabel(),
              Thread.currentThread().getName());
          executor.execute(new NotifyErrorTask(syncManager, label,
              R.string.sync_error_synchronization_already_running, false));
        }
        // This path returns success whatever the outcome, including lock contention and caught
        // exceptions.
        return Result.success();
      }

      // Without a note list, the manual path runs the full sync in the directions requested.
      startSync(repositoryModel, doDownload, doUpload);

    } else {
      // otherwise perform scheduled sync (periodic)
      Timber.i("%s Background Synchronization", SYNC_WORKER);

      Timber.d("checkGlobalSyncCondition");
      // When offline, the periodic run fails without reading any preferences.
      var shouldSync = true;
      if (!NetworkUtils.isNetworkAvailable(context)) {
        Timber.d("> user offline");
        shouldSync = false;
      } else {
        // The global "_settings" preferences are checked first, and failing them aborts the run
        // for all repositories.
        shouldSync = isSyncConditionMet(context, new AppPreferences(context, "_settings"));
      }

      if (!shouldSync) {
        var abortReason = "checkGlobalSyncCondition";
        Timber.w("SyncWorker::onPerformSync Abort-Sync Reason - " + abortReason);
        return Result.failure();
      }

      var metaDatabaseClient = AppMetaDatabaseClient.getInstance(context);
      var repositoryModels = metaDatabaseClient.database.getRepoDao().getAll();

      for (var repository: repositoryModels) {
        Timber.w("SyncWorker::onPerformSync Repository - %s", repository.getLabel());
        Timber.d("shouldSyncRepoCheckConditions : %s", repository.getTitle());

        var prefs = new AppPreferences(context, repository.getTitle());
        // Without the override flag, a repository syncs on the global checks alone. With the
        // override set, its own preferences go through the same checks in isSyncConditionMet.
        shouldSync = !prefs.getBoolean(context.getString(R.string.pref_sync_auto_override), false);

        if (!shouldSync) {
          Timber.d("> sync conditions override");
          shouldSync = isSyncConditionMet(context, prefs);
        }

        if (!shouldSync) {
          var abortReason = "shouldSyncRepoCheckConditions";
          Timber.w("SyncWorker::onPerformSync Abort-Sync Reason - " + abortReason);
          continue;
        }

        // Repositories are synced one after another on this thread, in the order the DAO returns
        // them.
        startSync(repository, true, true);
      }
    }

    // Repositories that were skipped do not change the result.
    return Result.success();
  }

  /**
   * Creates a random notification id on first use and stores it, so later calls return the same
   * stored id and progress notifications replace one another. A stored 0 counts as unset.
   */
  public final int getNotificationId() {
    var key = context.getString(R.string.prefs_synchronization_notification_id_key);
    var value = settings.getInt(0, key);

    if (value == 0) {
      value = AndroidUtils.randomPositiveInt();
      settings.putInt(key, value);
    }

    return value;
  }

  /**
   * Runs a full sync of one repository on the calling thread and never throws. Every outcome is
   * reported through the syncManager notify methods, and both catch blocks swallow the exception
   * after reporting it. The early exits are LOCAL or offline, Git delegation, a null item list and
   * lock contention.
   */
  public final void startSync(RepositoryModel repository, boolean download, boolean upload) {
    var channel = AppNotificationChannel.CHANNEL_ID_SYNC;
    syncNotifier.showNotification(channel.id, context.getString(channel.resId),
        getNotificationId(),
        context.getString(channel.resId) + ": " + repository.getLabel(),
        "", "", "sync", R.drawable.ic_sync, true);

    pendingRepos.add(repository.getLabel());

    syncManager.addListener(this);
    var syncLogStore = syncManager.notifier;
    Context syncContext = syncManager.context;
    Timber.i("startSynchronization %s download %s upload %s", repository.getTitle(), download, upload);
    var locks = GitSyncTask.locks;
    // one sync at a time per repository
    Lock lock = (Lock) locks.computeIfAbsent(repository.getTitle(), new LockOrSplitFunction(0));
    String label = repository.getLabel();
    if (lock.tryLock()) {
      PowerManager.WakeLock wakeLock = ((PowerManager) syncContext.getSystemService(Context.POWER_SERVICE))
          .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ValbeNex::SyncWakelock");
      try {
        // The full sync keeps the CPU awake for up to 15 minutes, against 5 for the note-list
        // upload.
        wakeLock.acquire(TimeUnit.MINUTES.toMillis(15L));
        if (repository.getSyncMechanism().equals("LOCAL") || !NetworkUtils.isNetworkAvailable(syncContext)) {
          syncManager.notifySuccess(label, "", false);
          return;
        }
        Timber.i(".repository %s", label);
        Timber.i(".sync-method %s", repository.getSyncMechanism());
        BaseSyncTask manager;
        switch (repository.getSyncMechanism()) {
          case "WEBDAV":
            manager = new WebDavSyncManager(syncContext, repository);
            break;
          case "DROPBOX":
            manager = new DropboxStorage(syncContext, repository);
            break;
          case "GIT":
            syncManager.syncRepository(repository);
            return;
          case "SFTP":
            manager = new SftpSyncProvider(syncContext, repository);
            break;
          default:
            manager = null;
            break;
        }
        if (manager != null) {
          // Captured so the log can be saved, including when a file transfer throws.
          StringBuilder log = manager.logBuilder;
          String host = manager.getHostAndPort().first;
          boolean reachable = NetworkUtils.isHostReachable(manager.getHostAndPort().second, host);
          if (reachable) {
            Timber.i(".host-reachable");
            if (manager.testConnection()) {
              Timber.i(".logged-in");
              // performSync returns the items to process, each carrying a resolutionState. A null
              // result is reported as a server-connection failure.
              ArrayList<NoteItem> items = manager.performSync(new SyncRequest(syncManager, label),
                  new SyncRequest(syncManager, label));
              // This early return skips the shared closing steps below, so it saves the log and
              // closes the database itself.
              if (items == null) {
                syncManager.notifyFailure(label, syncContext.getString(R.string.sync_error_server_connection), true);
                String uri = repository.getUri();
                String logText = log.toString();
                syncLogStore.executor.execute(new SyncTask(syncLogStore, logText, uri, 0));
                manager.closeDatabase();
                return;
              }
              // Collects the path of every item actually transferred. Items skipped because their
              // direction is disabled are left out of the set passed to addMissingEntries.
              HashSet<String> paths = new HashSet<>();
              int uploaded = 0;
              int downloaded = 0;
              int merged = 0;
              try {
              for (NoteItem item : items) {
                Timber.i(".processing %s", item.name);
                // CLIENT items upload only if upload is on, and SERVER items download only if
                // download is on. A conflict merges when both directions are on; otherwise
                // download is preferred, then upload. For example, with download on and upload
                // off, a conflict is downloaded. Other states are ignored.
                switch (item.resolutionState) {
                  case CLIENT:
                    if (upload) {
                      uploaded++;
                      syncManager.initRepository(label, item.name, syncContext.getString(R.string.sync_action_upload));
                      manager.upload(item.name, item.path, item.uri);
                      paths.add(item.path);
                    }
                    break;
                  case SERVER:
                    if (download) {
                      downloaded++;
                      syncManager.initRepository(label, item.name, syncContext.getString(R.string.sync_action_download));
                      manager.downloadFile(item);
                      paths.add(item.path);
                    }
                    break;
                  case RESOLVE_MERGE_CONFLICT:
                    if (download && upload) {
                      merged++;
                      syncManager.initRepository(label, item.name, syncContext.getString(R.string.sync_action_merge));
                      manager.mergeFile(item);
                      paths.add(item.path);
                      break;
                    }
                    if (download) {
                      downloaded++;
                      syncManager.initRepository(label, item.name, syncContext.getString(R.string.sync_action_download));
                      manager.downloadFile(item);
                      paths.add(item.path);
                      break;
                    }
                    if (upload) {
                      uploaded++;
                      syncManager.initRepository(label, item.name, syncContext.getString(R.string.sync_action_upload));
                      manager.upload(item.name, item.path, item.uri);
                      paths.add(item.path);
                    }
                    break;
                  default:
                    break;
                }
              }
              } catch (Exception e) {
                manager.closeDatabase();
                syncLogStore.executor.execute(new SyncTask(syncLogStore, log.toString(), repository.getUri(), 0));
                throw e;
              }
              // With an empty item list, addMissingEntries is not called.
              if (!items.isEmpty()) {
                manager.addMissingEntries(paths);
              }
              // The summary lists only nonzero counts, each on its own line. For example, 2
              // uploads, 0 downloads and 1 merge give "Uploaded: 2\nResolved merge conflict: 1\n",
              // and a sync that transfers nothing gives an empty string.
              String summary = (uploaded > 0 ? "Uploaded: " + uploaded + "\n" : "")
                  + (downloaded > 0 ? "Downloaded: " + downloaded + "\n" : "")
                  + (merged > 0 ? "Resolved merge conflict: " + merged + "\n" : "");
              syncManager.notifySuccess(label, summary, true);
            } else {
              syncManager.notifyFailure(label, syncContext.getString(R.string.sync_error_login_failed), true);
            }
          } else {
            Timber.w(".host-unreachable");
            syncManager.notifyFailure(label, syncContext.getString(R.string.sync_error_host_unreachable), false);
          }
          manager.closeDatabase();
          String uri = repository.getUri();
          String logText = log.toString();
          syncLogStore.executor.execute(new SyncTask(syncLogStore, logText, uri, 0));
        } else {
          syncManager.notifyFailure(label,
              syncContext.getString(R.string.sync_error_synchronization_sync_manager_null), true);
        }
      } catch (SSLException e) {
        Timber.e(e);
        syncManager.notifyFailure(label, e.toString(), false);
      } catch (Exception e) {
        Timber.e(e);
        syncManager.notifyFailure(label, e.toString(), true);
      } finally {
        if (wakeLock.isHeld()) {
          wakeLock.release();
        }
        // Every path that took the lock, including the early returns inside try, reaches this
        // unlock and the removal of the map entry.
        lock.unlock();
        locks.remove(repository.getTitle());
      }
      return;
    }
    // Reached only when tryLock fails because another sync holds this repository's lock.
    Timber.w("Another sync already running for repo: %s, thread ID: %s", repository.getLabel(),
        Thread.currentThread().getName());
    syncManager.notifyFailure(label, syncContext.getString(R.string.sync_error_synchronization_already_running),
        false);
  }

  /**
   * Broadcasts first-sync with the repository only when first is true; other progress calls do
   * nothing here.
   */
  @Override
  public final void onProgress(String repository, boolean first) {
    if (first) {
      final Intent pushIntent = new Intent("broadcast-action-first-sync");
      pushIntent.setPackage(context.getPackageName());
      pushIntent.putExtra("extras-repository", repository);
      context.sendBroadcast(pushIntent);
    }
  }

  /**
   * Broadcasts completion, then drops the repository from pendingRepos. The last one to finish
   * detaches this worker as a listener and cancels the shared progress notification.
   */
  @Override
  public final void onSyncFinished(String repository) {
    Timber.i(".onSyncUseCaseSuccess .repo %s", repository);
    final Intent intent = new Intent("broadcast-action-sync-finished");
    intent.setPackage(context.getPackageName());
    intent.putExtra("extras-repository", repository);
    context.sendBroadcast(intent);

    pendingRepos.remove(repository);
    if (pendingRepos.isEmpty()) {
      syncManager.removeListener(this);
      var channel = AppNotificationChannel.CHANNEL_ID_SYNC;
      syncNotifier.cancelNotification(getNotificationId(), channel.id);
    }
  }

  /**
   * An error notification is posted only when notify is true. It uses a new random id each time,
   * so errors stack rather than replacing the progress notification. The cleanup that follows is
   * the same as in onSyncFinished.
   */
  @Override
  public final void onSyncFailed(String repository, String message, boolean notify) {
    Timber.w(".onSyncUseCaseFailure .repo %s .err %s", repository, message);
    if (notify) {
      var channel = AppNotificationChannel.CHANNEL_ID_SYNC_ERROR;
      syncNotifier.showNotification(channel.id, context.getString(channel.resId),
          AndroidUtils.randomPositiveInt(),
          context.getString(channel.resId) + ": " + repository,
          "Error - " + message, message, "sync",
          R.drawable.ic_sync_problem, false);
    }

    final Intent intent = new Intent("broadcast-action-sync-finished");
    intent.setPackage(context.getPackageName());
    intent.putExtra("extras-repository", repository);
    context.sendBroadcast(intent);

    pendingRepos.remove(repository);
    if (pendingRepos.isEmpty()) {
      syncManager.removeListener(this);
      var channel = AppNotificationChannel.CHANNEL_ID_SYNC;
      syncNotifier.cancelNotification(getNotificationId(), channel.id);
    }
  }

  /**
   * Resolves the string resource and reports it through onSyncFailed.
   */
  @Override
  public final void onError(String repository, int resId, boolean notify) {
    onSyncFailed(repository, context.getString(resId), notify);
  }

  /**
   * Broadcasts per-file progress and rewrites the shared progress notification under the same id.
   * The text is the action followed by the message, in both the broadcast and the notification
   * body.
   */
  @Override
  public final void onClone(String repository, String message, String action) {
    Timber.i(".onSyncFile %s", repository);
    String body = action + " " + message;

    final Intent fileIntent = new Intent("broadcast-action-sync-file");
    fileIntent.setPackage(context.getPackageName());
    fileIntent.putExtra("extras-repository", repository);
    fileIntent.putExtra("extras-message", action + " " + message);
    context.sendBroadcast(fileIntent);

    var channelId = AppNotificationChannel.CHANNEL_ID_SYNC;
    syncNotifier.showNotification(channelId.id, context.getString(channelId.resId),
        getNotificationId(), context.getString(channelId.resId) + ": " + repository,
        body, body, "sync", R.drawable.ic_sync, true);
  }

}
