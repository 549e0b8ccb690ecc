/*
 * Reads a path string from the extras-uri extra of a VIEW intent and asks the intent launcher to
 * open it as a local file through the app's file provider authority. Every path through the
 * method, valid or not, ends by finishing the activity without an error message.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;

import app.share.ShareBaseActivity;

import org.eu.thedoc.valbenex.R;

public class ShareUriActivity extends ShareBaseActivity {

    @Override
    public final void processIntent() {
        Timber.i("processing intent");
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        final String action = intent.getAction();
        final String videoPath = intent.getStringExtra("extras-uri");
        Timber.i("uri:%s", videoPath);

        // A null, empty or whitespace-only path is rejected: isBlank returns true for both "" and
        // "  ", because an empty string never enters the loop.
        if (!Intent.ACTION_VIEW.equals(action) || videoPath == null || isBlank(videoPath)) {
            finish();
            return;
        }

        getComponent().getIntentLauncher().openLocalFile(getString(R.string.file_provider), videoPath, "");

        finish();
    }

    // True when the text holds only whitespace code points
    private static boolean isBlank(String text) {
        final int length = text.length();
        int codePoint;
        // Steps one code point at a time, so a surrogate pair advances two chars.
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }

}
