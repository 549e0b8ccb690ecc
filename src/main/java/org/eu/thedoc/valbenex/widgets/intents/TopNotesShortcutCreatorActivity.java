/*
 * Builds launcher dynamic shortcuts from recent notes. A VIEW intent queues a DispatchRunnable on
 * the recent-folders presenter's executor. The result arrives in onRecentLoaded, which passes the
 * note map to ShortcutHelper, shows a success toast and finishes. The activity is registered as
 * the presenter's listener only between onStart and onStop.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;

import app.services.BaseActivity;

import filetasks.DispatchRunnable;


import app.notes.RecentFoldersPresenter;

import app.notes.ShortcutHelper;

import java.util.Map;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;

public class TopNotesShortcutCreatorActivity
        extends BaseActivity
        implements RecentFoldersPresenter.RecentListener {
    /**
     * Taken from the services in onCreate before processIntent runs, because processIntent uses
     * its executor.
     */
    public RecentFoldersPresenter notesObserver;

    @Override
    public final void onRecentLoaded(Map<Note, String> unifiedStore) {
        ShortcutHelper.addDynamicShortcuts(this, unifiedStore);
        showInfoToast(getString(R.string.toast_success));
        finish();
    }

    public final void processIntent() {
        Timber.i("processing intent");
        final Intent intent = getIntent();
        if (intent == null) {
            showError(getString(R.string.toast_error_intent_null_try_again));
            return;
        }
        final String action = intent.getAction();
        // Any action other than VIEW, or no action, reports the retry message; showError also
        // finishes the activity.
        if (action == null || !action.equals(Intent.ACTION_VIEW)) {
            showError(getString(R.string.toast_error_intent_null_try_again));
            return;
        }

        // Only queues the work; the activity finishes later, in onRecentLoaded.
        notesObserver.executor.execute(new DispatchRunnable(notesObserver, 2));
    }

    public final void showError(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.clearWindowBackground();
        // Must be set before processIntent runs and before onStart registers this activity with
        // it.
        notesObserver = getComponent().getServices().recentFolders;
        processIntent();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.notesObserver.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.notesObserver.removeListener(this);
    }
}
