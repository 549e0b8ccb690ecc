package syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;

import timber.log.Timber;

/**
 * Runs when the system's periodic sync of the app account fires: it queues a SyncWorker run
 * without a repository, which syncs every repository whose sync conditions are met.
 */
public final class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context) {
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        Timber.d("onPerformSync %s %s", account.name, authority);
        WorkManager.getInstance(getContext()).enqueue(new OneTimeWorkRequest.Builder(SyncWorker.class).build());
    }
}
