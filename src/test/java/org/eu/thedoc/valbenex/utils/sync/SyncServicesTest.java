/*
 * Starts the app the way the launcher does, through SplashActivity and the activity it launches.
 * It then checks the system account and the periodic sync registered for it, binds both services,
 * and runs the sync adapter once by hand. The adapter's run is judged only by its effect: exactly
 * one WorkManager job tagged with the worker's class name.
 */
package org.eu.thedoc.valbenex.utils.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.Executors;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncadapter.SyncAdapter;

/**
 * The sync account MainActivity adds at start, its authenticator and sync adapter services, and a
 * system sync queuing the worker.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {
    @Test
    public void mainActivityAddsTheAccountWhoseSystemSyncQueuesTheWorker() throws Exception {
        // the launcher's start: MainActivity registers the sync account and its periodic sync
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // MainActivity is built from the intent the splash screen started, so it runs with the
        // launcher's extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Account[] accounts = AccountManager.get(main).getAccountsByType("sync.example");
        assertEquals(1, accounts.length);
        // Exactly one periodic sync on the repo_provider authority for that account.
        assertEquals(1, ContentResolver.getPeriodicSyncs(accounts[0], main.getString(R.string.repo_provider)).size());

        AuthenticatorService authenticator = Robolectric.setupService(AuthenticatorService.class);
        assertNotNull(authenticator.onBind(new Intent("android.accounts.AccountAuthenticator")));
        // The authenticator's addAccount returns no bundle for this account type.
        assertNull(authenticator.authenticator.addAccount(null, "sync.example", null, null, null));

        SyncService service = Robolectric.setupService(SyncService.class);
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));

        // WorkManager.initialize throws if it is called twice in one process, hence the guard. The
        // single-thread executor runs the queued work off the test thread.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(),
                    new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        }
        // A static field filled when the service above was set up.
        SyncAdapter adapter = SyncService.syncAdapter;
        // Runs with no provider client and an empty extras bundle.
        adapter.onPerformSync(accounts[0], Bundle.EMPTY, main.getString(R.string.repo_provider), null, new SyncResult());
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag("org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker").get();
        assertEquals(1, work.size());
    }
}
