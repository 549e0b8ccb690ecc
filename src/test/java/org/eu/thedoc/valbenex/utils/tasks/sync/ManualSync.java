package org.eu.thedoc.valbenex.utils.tasks.sync;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.database.AppMetaDatabaseClient;

/**
 * A manual sync of one stored repository as the app asks for it: SyncWorker.requestManualSync
 * queues the work, and a worker built from the queued input runs it the way WorkManager does.
 */
public final class ManualSync {

    /** The device is online: the active network reaches the internet. */
    public static void online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), online);
    }

    public static ListenableWorker.Result run(Context context, RepositoryModel repository) throws Exception {
        OnWorker.run(() -> AppMetaDatabaseClient.getInstance(context).database.getRepoDao().insert(repository));
        online(context);
        if (!WorkManager.isInitialized()) {
            // WorkManager's own runs are dropped: the test runs the worker itself
            WorkManager.initialize(context, new Configuration.Builder().setExecutor(work -> { }).build());
        }

        SyncWorker.requestManualSync(context, repository.getTitle(), null, true, true);
        WorkManager workManager = WorkManager.getInstance(context);
        WorkInfo queued = workManager.getWorkInfosForUniqueWork("SYNC-WORKER-UNIQUE").get().get(0);
        Data input = OnWorker.run(() -> WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(queued.getId().toString()).input);
        workManager.cancelUniqueWork("SYNC-WORKER-UNIQUE").getResult().get();

        SyncWorker worker = new SyncWorker(context, new WorkerParameters(queued.getId(), input, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null));
        ListenableWorker.Result result = OnWorker.run(worker::doWork);
        ShadowLooper.idleMainLooper();
        return result;
    }
}
