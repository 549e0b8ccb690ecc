package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;

import app.share.ShareBaseActivity;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.utils.tasks.recyclebin.RecycleBinCleaner;

/**
 * Started by the junk-cleaner launcher shortcut (ACTION_VIEW): empties the cache, the recycle bins
 * and old backups as the cleanup worker does, reports the totals and closes.
 */
public class JunkCleanerActivity extends ShareBaseActivity {

    @Override
    public final void processIntent() {
        Intent intent = getIntent();
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            finish();
            return;
        }
        new Thread(() -> {
            try {
                RecycleBinCleaner.CleanupResult result = RecycleBinCleaner.cleanAll(getApplicationContext());
                String message = String.format(getString(R.string.worker_cleanup_success_message), result.filesDeleted, result.bytesFreed);
                runOnUiThread(() -> {
                    showInfoToast(message);
                    finish();
                });
            } catch (Exception e) {
                Timber.e(e);
                runOnUiThread(() -> showError(e.getMessage()));
            }
        }).start();
    }
}
