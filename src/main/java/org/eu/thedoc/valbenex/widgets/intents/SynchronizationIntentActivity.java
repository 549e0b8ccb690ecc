/*
 * Turns a VIEW intent into a manual sync request for the repository named in
 * args-repository-title. The download and upload flags come from boolean extras that default to
 * false. After queuing the request through SyncWorker, it shows a toast for download or upload and
 * then finishes. A first launch and a new intent run the same steps.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;

import app.services.BaseActivity;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;

public class SynchronizationIntentActivity extends BaseActivity {

    public final void processIntent() {
        Timber.i("processing intent");
        final Intent intent = getIntent();
        if (intent == null) {
            showError(getString(R.string.toast_error_intent_null_try_again));
            return;
        }
        final String action = intent.getAction();
        // Any action other than VIEW, including no action at all, is rejected with the retry
        // message.
        if (action == null || !action.equals(Intent.ACTION_VIEW)) {
            showError(getString(R.string.toast_error_intent_null_try_again));
            finish();
            return;
        }

        final String repositoryId = intent.getStringExtra("args-repository-title");

        final boolean isActionDownload = intent.getBooleanExtra("args-action-download", false);
        final boolean isActionUpload = intent.getBooleanExtra("args-action-upload", false);

        // repositoryId is null when the extra is missing and is passed on as it is.
        SyncWorker.requestManualSync(getApplicationContext(),
                repositoryId,
                null,
                isActionDownload,
                isActionUpload
        );

        // Download wins when both flags are true, so only its toast shows. With neither flag set,
        // no toast appears, but the sync is still requested.
        if (isActionDownload) {
            showInfoToast(getString(R.string.sync_action_download));
        } else if (isActionUpload) {
            showInfoToast(getString(R.string.sync_action_upload));
        }

        finish();
    }

    public final void showError(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.clearWindowBackground();
        processIntent();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent();
    }
}
