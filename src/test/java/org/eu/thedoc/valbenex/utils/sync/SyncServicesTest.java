package org.eu.thedoc.valbenex.utils.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncadapter.SyncAdapter;

/** The sync account's authenticator and sync adapter services, and a system sync queuing the worker. */
@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {
    @Test
    public void servicesBindAndASystemSyncQueuesTheWorker() throws Exception {
        AuthenticatorService authenticator = Robolectric.setupService(AuthenticatorService.class);
        assertNotNull(authenticator.onBind(new Intent("android.accounts.AccountAuthenticator")));
        assertNull(authenticator.authenticator.addAccount(null, "sync.example", null, null, null));

        SyncService service = Robolectric.setupService(SyncService.class);
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));

        WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        SyncAdapter adapter = SyncService.syncAdapter;
        adapter.onPerformSync(new Account("Notes", "sync.example"), Bundle.EMPTY, "authority", null, new SyncResult());
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag("org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker").get();
        assertEquals(1, work.size());
    }
}
