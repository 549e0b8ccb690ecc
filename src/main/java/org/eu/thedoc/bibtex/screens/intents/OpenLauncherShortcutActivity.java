/*
 * Takes a VIEW intent carrying a string extra "extras-uri" and hands that URI to the shared
 * IntentLauncher, then finishes without showing any screen of its own. Both onCreate and
 * onNewIntent go through processIntent, which reads whatever getIntent currently returns.
 */
package org.eu.thedoc.bibtex.screens.intents;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import timber.log.Timber;
import share.IntentLauncher;

public class OpenLauncherShortcutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processIntent();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent first lets processIntent read this new intent instead of the
        // one that first started the activity.
        setIntent(intent);
        processIntent();
    }

    public void processIntent() {
        Timber.i("processing intent");
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        final String action = intent.getAction();
        final String uri = intent.getStringExtra("extras-uri");
        Timber.i("uri:%s", uri);
        if (Intent.ACTION_VIEW.equals(action) && uri != null) {
            final int bsl = uri.length();
            int ch;
            // Open the uri only if it contains a non-whitespace character
            for (int i = 0; i < bsl; i += Character.charCount(ch)) {
                // Stepping by Character.charCount moves over a surrogate pair as one code point; a
                // URI such as "  " ends the loop without opening anything.
                ch = uri.codePointAt(i);
                if (!Character.isWhitespace(ch)) {
                    IntentLauncher instance = IntentLauncher.instance;
                    instance.fragment = this;
                    instance.openFileUri(uri, "");
                    break;
                }
            }
        }
        // The activity finishes in every case, whether or not a URI was opened.
        this.finish();
    }
}
