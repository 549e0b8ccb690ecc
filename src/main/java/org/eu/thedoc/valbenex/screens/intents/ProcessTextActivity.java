/*
 * Receives text selected in another app through the process-text intent and forwards it as the
 * content of a new note. handleIntent starts AddNoteActivity with that text, with the repository
 * choice shown and templates hidden, then closes this activity. It runs on first creation and on
 * each new intent, but not on recreation from saved state.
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

import fragments.FragmentHost;


import strings.StringUtils;

import theme.ThemeUtils;

public class ProcessTextActivity extends SimpleActivity implements FragmentHost {

    /**
     * The selected text, or "" when the intent carried none.
     */
    public String text = "";

    @Override
    public final FrameLayout getFragmentContainer() {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void handleIntent() {
        if (getIntent() == null) {
            showToast("Intent null.");
            Timber.w("intent null. aborting...");
            finish();
        } else {
            CharSequence textExtra = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            // A missing extra becomes "", which the empty check below then rejects.
            text = textExtra == null ? "" : textExtra.toString();

            if (StringUtils.isEmpty(text)) {
                showToast("Selected Text empty");
            } else {
                Intent mainIntent = new Intent(this, AddNoteActivity.class);
                // The note-creation screen is left out of the recents list.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mainIntent.setAction(Intent.ACTION_EDIT);
                mainIntent.putExtra("args-content", text);
                // The repository choice is shown and templates are hidden in the new-note dialog.
                mainIntent.putExtra("args-show-repo", true);
                mainIntent.putExtra("args-show-templates", false);
                startActivity(mainIntent);
            }
            // Reached whether or not text was found, so this activity never stays open.
            finish();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedState = savedInstanceState;

        ThemeUtils.apply(this);

        // A recreated activity has already forwarded its text, so the intent is handled only when
        // there is no saved state.
        if (savedState == null)
            handleIntent();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntent read the text from the newest request.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("args-content"))
            text = savedInstanceState.getString("args-content");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is saved even when empty, and onRestoreInstanceState reads it back.
        outState.putString("args-content", text);
    }

}
