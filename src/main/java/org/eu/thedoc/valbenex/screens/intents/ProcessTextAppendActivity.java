/*
 * Appends text selected in another app to a note the user picks. handleIntent reads the
 * process-text extra and opens a note picker tagged "action-text-append". onNoteSelected hands the
 * text and chosen note to the shared textAppender on the activity's executor, and the outcome
 * comes back through onAppendSuccess or onAppendFailed, each of which shows a toast and finishes.
 * The appender listener is registered only between onStart and onStop, and text, repo and note are
 * written to the saved state.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import base.SimpleActivity;

import controller.TextAppender;

import fragments.FragmentHost;

import json.JsonHelper;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteSelectListener;
import org.eu.thedoc.valbenex.common.dialog.PassphraseDialog;
import org.eu.thedoc.valbenex.databases.models.Repo;
import org.eu.thedoc.valbenex.databases.models.Note;

import security.SecretKeyHolder;

import theme.ThemeUtils;

public class ProcessTextAppendActivity extends SimpleActivity implements FragmentHost, TextAppender.Listener, NoteSelectListener.Callback, PassphraseDialog.Listener {

    public static final int REQUEST_NONE = 0;

    /**
     * Text to append; reset by each handleIntent and restored in onCreate after recreation.
     */
    public String text;
    public String secretKey = "";
    public Repo repo;
    public Note note;

    @Override
    public final FrameLayout getFragmentContainer() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedState = savedInstanceState;

        ThemeUtils.apply(this);

        // The key is read through the preference helper before the holder's copy is cleared below,
        // so the value survives in the secretKey field.
        SecretKeyHolder keyHolder = getServices().getAppComponent().encryption.secretKeyHolder;
        // Read the secret key saved in settings
        secretKey = keyHolder.getSecretKey(getServices().getPrefUtil());

        // clear secret key
        if (keyHolder.key != null) {
            keyHolder.key = null;
            Timber.d("cleared secret key");
        }

        // Only a fresh start opens the picker; after recreation the text is taken back from saved
        // state instead.
        if (savedState == null)
            handleIntent();
        else {
            // Text is restored here in onCreate, while repo and note are restored in
            // onRestoreInstanceState.
            text = savedState.getString("args-content");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntent read the newest selection.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repo and note are rebuilt from the JSON strings written by onSaveInstanceState, and only
        // when present.
        if (savedInstanceState.containsKey("args-repo-model"))
            repo = (Repo) new JsonHelper().fromJson(Repo.class, savedInstanceState.getString("args-repo-model"));
        if (savedInstanceState.containsKey("args-note-model"))
            note = (Note) new JsonHelper().fromJson(Note.class, savedInstanceState.getString("args-note-model"));
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("args-content", text);
        if (repo != null) outState.putString("args-repo-model", new JsonHelper().toJson(repo));
        if (note != null) outState.putString("args-note-model", new JsonHelper().toJson(note));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            showToast("Intent null.");
            Timber.w("intent null. aborting...");
            finish();
        } else {
            CharSequence textExtra = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            text = textExtra.toString();

            // Example: a selection "abc" (length 3) opens the picker; "" shows a toast and closes.
            if (text.length() > 0) {
                Timber.i("Appending :%s", text);

                // The last argument tags this picker request; onNoteSelected acts only when its
                // condition matches the same tag.
                getServices().getDialogs()
                        .showNotePicker(getSupportFragmentManager(), "", "", REQUEST_NONE, true,
                                "action-text-append");
            } else {
                showToast("Selected Text empty");
                finish();
            }
        }
    }

    @Override
    public final void onNoteSelected(String source, Note target, int m, String condition) {
        // Selections carrying any other condition are ignored, and the append itself runs on the
        // executor instead of in this callback.
        if (condition.equals("action-text-append"))
            executor.execute(() -> getServices().getAppComponent().controllers.textAppender
                    .appendText(source, target, text));
    }

    @Override
    public final void onSelectionCancelled() {
        // Cancelling the picker ends the flow without appending.
        showToast("Canceled");
        finish();
    }

    @Override
    public final void onAppendFailed(String error) {
        // The error text is put into the toast_error format string.
        showToast(String.format(getString(R.string.toast_error), error));
        finish();
    }

    @Override
    public final void onAppendSuccess() {
        // A successful append closes the activity after the toast.
        showToast(getString(R.string.toast_success));
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with removeListener in onStop so results reach this activity only while it is
        // started.
        getServices().getAppComponent().controllers.textAppender.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getServices().getAppComponent().controllers.textAppender.removeListener(this);
    }

    @Override
    public final void onPassphraseCancelled() {
        // Without a passphrase the flow ends here.
        showToast("Password not entered. Can't decrypt");
        finish();
    }

    @Override
    public final void onStatusUpdate(String s) {

    }

    @Override
    public final void onPassphraseEntered(String s) {
        // The toast and finish are posted back to the UI thread after a pass through the executor;
        // the entered passphrase is not used.
        executor.execute(() -> runOnUiThread(() -> {
            showToast("Can't decrypt");
            finish();
        }));
    }
}
