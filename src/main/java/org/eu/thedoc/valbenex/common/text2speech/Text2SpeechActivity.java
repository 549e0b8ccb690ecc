/*
 * Takes text handed over through a process-text intent, forwards it to the speech service as a
 * foreground-service start, then closes. Every path ends in finish(): success right after the
 * service start, and failures through onMessage. The selected text is kept in instance state under
 * "args-content". Speaking is triggered on first creation and on each new intent, but not on
 * recreation.
 */
package org.eu.thedoc.valbenex.common.text2speech;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.markdown.editor.EditorTextUtils;
import app.services.BaseActivity;

import androidx.core.content.ContextCompat;

import fragments.ContainerProvider;

import org.eu.thedoc.valbenex.R;

/**
 * This activity receives a process text intent and passes the selected text to
 * {@link Text2SpeechService} to be spoken.
 */
public class Text2SpeechActivity extends BaseActivity implements ContainerProvider {

    public String selectedText = "";

    public final void speakProcessedText() {
        // A null intent and blank text report the same message, which also finishes the activity.
        if (getIntent() == null) {
            onMessage(getString(R.string.toast_error_intent_null));
            return;
        }
        final CharSequence charSeq = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        if (EditorTextUtils.isBlankSequence(charSeq)) {
            onMessage(getString(R.string.toast_error_intent_null));
            return;
        }

        selectedText = charSeq.toString();
        Intent intent = new Intent(this, Text2SpeechService.class);
        intent.setAction("ACTION_SERVICE_TTS_SPEAK");
        intent.putExtra("extra-text", selectedText);
        // startForegroundService lets the service start from this short-lived screen; the service
        // must then promote itself to the foreground.
        ContextCompat.startForegroundService(this, intent);
        finish();
    }

    @Override
    public final FrameLayout getContainer() {
        // Returns null because nothing is hosted here.
        return null;
    }

    @Override
    public final void onMessage(final String message) {
        super.onMessage(message);
        // Finishing after every message makes each error end this activity.
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.clearWindowBackground();

        setContentView(R.layout.activity_share);

        // This is skipped on recreation so a configuration change doesn't speak the same text
        // again.
        if (savedInstanceState == null) {
            speakProcessedText();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because speakProcessedText reads getIntent(), which would otherwise
        // still return the old intent.
        setIntent(intent);
        speakProcessedText();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("args-content")) {
            selectedText = savedInstanceState.getString("args-content");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("args-content", selectedText);
        super.onSaveInstanceState(outState);
    }
}
