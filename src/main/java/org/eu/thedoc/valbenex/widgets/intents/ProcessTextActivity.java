/*
 * Receives text selected in another app through Intent.EXTRA_PROCESS_TEXT and passes it to
 * AddNoteActivity as the content of a new note, then closes without showing any views. onCreate
 * handles the intent only on a fresh start. onNewIntent replaces the stored intent before handling
 * it again, so a reused instance acts on the newest selection. Both the error path and the
 * hand-off end in finish().
 */
package org.eu.thedoc.valbenex.widgets.intents;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.services.BaseActivity;

import fragments.ContainerProvider;

import org.eu.thedoc.valbenex.R;

import app.markdown.editor.EditorTextUtils;

public class ProcessTextActivity extends BaseActivity implements ContainerProvider {

    /**
     * Starts empty and is overwritten by processIntent or by a restored state bundle.
     */
    public CharSequence mSelectedText = "";

    /**
     * Returns null because this screen hosts no fragment views; it only relays the intent.
     */
    @Override
    public final FrameLayout getContainer() {
        // no views
        return null;
    }

    public final void processIntent() {
        if (getIntent() == null) {
            showError(getString(R.string.toast_error_intent_null));
            return;
        }
        mSelectedText = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        // Text that EditorTextUtils.isBlankSequence rejects is reported as an error and is not
        // forwarded to the editor.
        if (EditorTextUtils.isBlankSequence(mSelectedText)) {
            showError(getString(R.string.activity_process_text_error_message_selected_text_empty));
        } else {
            Intent intent = new Intent(this, AddNoteActivity.class);
            // Keeps the editor that is opened from a text selection out of the recent tasks list.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(Intent.ACTION_EDIT);
            // The editor receives a plain String under "args-content", with the repository picker
            // shown and the template picker hidden.
            intent.putExtra("args-content", mSelectedText.toString());
            intent.putExtra("args-show-repo", true);
            intent.putExtra("args-show-templates", false);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Shows the message through BaseActivity.onMessage and closes, since this activity has nothing
     * else to display.
     */
    public final void showError(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager.clearWindowBackground();
        // On recreation the intent has already been handled, so it is not sent again.
        if (savedInstanceState == null) {
            processIntent();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent() inside processIntent returns this intent
        // and not the one that first started the activity.
        setIntent(intent);
        processIntent();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("args-content")) {
            mSelectedText = savedInstanceState.getCharSequence("args-content");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved under the same "args-content" key that onRestoreInstanceState checks for.
        outState.putCharSequence("args-content", mSelectedText);
        super.onSaveInstanceState(outState);
    }
}
