/*
 * Forwards whatever intent reached this activity to ShareAndAddNoteActivity with the add-note flag
 * set to false, then closes itself. A first launch and a relaunch with a new intent take the same
 * path.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;

import app.services.BaseActivity;


public class ShareAndCopyOnlyActivity extends BaseActivity {

    // Hands the received intent on to ShareAndAddNoteActivity without creating a note
    public final void redirectToAddNote() {
        Timber.i("passing intent");
        final Intent incoming = getIntent();
        if (incoming != null) {
            incoming.setClass(this, ShareAndAddNoteActivity.class);
            incoming.putExtra("intent-args-add-note-boolean", false);
            incoming.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starts the target as the root of a fresh task and clears any task it already had.
            incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(incoming);
        }
        // Runs even when there was no intent, so this activity finishes on every call.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirectToAddNote();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        redirectToAddNote();
    }

}
