/*
 * Passes whatever intent it receives on to ShareAndAddNoteActivity with
 * "intent-args-add-note-boolean" set to false. As a result, shared files are copied and linked
 * without creating notes, and shared text goes to ProcessTextAppendActivity.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;

import base.ThemedActivity;


public class ShareAndCopyOnlyActivity extends ThemedActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forwardIntent();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        forwardIntent();
    }

    public final void forwardIntent() {
        Timber.d("passing intent");
        // forward the intent to share and add note activity
        Intent intent = getIntent();
        if (intent != null) {
            // The received intent is reused as it is, so its action, type and extras, including
            // shared streams, reach the target unchanged.
            intent.setClass(this, ShareAndAddNoteActivity.class);
            intent.putExtra("intent-args-add-note-boolean", false);
            // Granting read permission lets the target activity open the shared content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Finishes in every case, even when there was no intent to forward.
        finish();
    }
}
