/*
 * Appends text selected in another app to an existing note that the user picks. processIntent
 * reads the text and, for ACTION_PROCESS_TEXT, opens the note links dialog with request code
 * "action-text-append". The pick comes back in onModelChosen. That method loads the note's
 * repository on the repo lookup executor, then either prompts for unlock or calls appendNote,
 * which runs an AppendNoteTask on notePresenter's executor. The change is reported to
 * onNoteChanged, which finishes the activity. The activity listens to notePresenter only between
 * onStart and onStop.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.services.BaseNoteActivity;

import fragments.ContainerProvider;


import app.notes.AppendNoteTask;
import app.notes.NoteEventSource;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.sync.LoadRepoCallbackTask;
import app.sync.RepoLookupPresenter;

import app.markdown.editor.EditorTextUtils;

/**
 * Class {@link ProcessTextAppendActivity} responsible for appending selected text to a note.
 * <li>Class can be launched from {@link ShareAndAddNoteActivity}</li>
 * <li>Class can be launched via {@link Intent#ACTION_PROCESS_TEXT}</li>
 */
public class ProcessTextAppendActivity extends BaseNoteActivity implements ContainerProvider, NoteEventSource.NoteListener, NoteModelsListDialogFragment.NoteModelsListListener {

    public static final int DEFAULT_INT = 0;
    /**
     * The note event source from the app component. Its executor runs the append task, and it
     * reports onNoteChanged to this activity while it is registered.
     */
    public NoteEventSource notePresenter;
    /**
     * The text to append, kept as a String copy of EXTRA_PROCESS_TEXT.
     */
    public String selectedText;

    @Override
    public final void initPresenter() {
        super.initPresenter();
        themeManager.clearWindowBackground();
        // onStart, onStop and appendNote all dereference notePresenter.
        notePresenter = getComponent().getAppComponent().notes.fileImporter;
    }

    @Override
    public final FrameLayout getContainer() {
        // no views
        return null;
    }

    /**
     * Suppresses the lint warning about the newer-API constants ACTION_PROCESS_TEXT and
     * EXTRA_PROCESS_TEXT used below.
     */
    @SuppressLint("InlinedApi")
    @Override
    public final void processIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            showError(getString(R.string.toast_error_intent_null));
            return;
        }
        String action = intent.getAction();
        if (EditorTextUtils.isBlank(action)) {
            showError("Intent Action Not specified");
            return;
        }

        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        // Null and zero-length text both fail here. Text made only of whitespace passes, because
        // this check does not call the blank test used elsewhere.
        if (text != null && text.length() > 0) {
            selectedText = text.toString();
        } else {
            showError("Selected Text empty");
            return;
        }
        // selectedText is a plain field that is lost on recreation, so it is read again before
        // this return, but the dialog is not opened a second time.
        if (savedInstanceState != null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_PROCESS_TEXT:
                // The last argument is the request code that comes back to onModelChosen, which
                // uses it to choose the append path.
                DialogLauncher.showNoteLinksDialog(
                        getSupportFragmentManager(),
                        "",
                        "",
                        true,
                        "action-text-append"
                    );
                break;
            default:
                // Any action other than ACTION_PROCESS_TEXT ends the activity with the action
                // named in the message.
                showError("Unspecified Action " + action);
                break;
        }
    }

    @Override
    public final void onModelChosen(String repositoryName, String requestCode, Note selectedNote) {
        switch (requestCode) {
            case "action-text-append":
                if (selectedNote.isNote()) {
                    RepoLookupPresenter repoLookup = getComponent().getAppComponent().repos.repoLookupPresenter;
                    NotebookDao notebookDao = getComponent().getDatabaseComponent().getMetaDatabase().getRepoDao();
                    // Both failure callbacks end the activity. On success, the note and repository
                    // are stored in the inherited fields that promptUnlock and appendNote read.
                    RepoLookupPresenter.Listener callback = new RepoLookupPresenter.Listener() {

                                @Override
                                public final void onMessage(String errorMessage) {
                                    ProcessTextAppendActivity.this.showError(errorMessage);
                                }

                                @Override
                                public final void onError(String message) {
                                    ProcessTextAppendActivity.this.showError(message);
                                }

                                @Override
                                public final void onRepoLoaded(RepositoryModel repository, String selectedRepo) {
                                    note = selectedNote;
                                    ProcessTextAppendActivity.this.repository = repository;
                                    // A locked note goes through promptUnlock first. An unlocked
                                    // note is appended at once, with true passed for
                                    // withEncryption.
                                    if (note.isLocked()) {
                                        promptUnlock();
                                    } else {
                                        appendNote(true);
                                    }
                                }
                            };
                    // The repository is looked up by the name the dialog returned, and the result
                    // is reported to the callback above.
                    repoLookup.executor.execute(new LoadRepoCallbackTask(repoLookup, notebookDao, repositoryName, callback));
                } else {
                    showError("Please select note file");
                }
                break;
        }
    }

    @Override
    public final void onModelAction(String currentRepositoryName, String requestCode) {

    }

    /**
     * Cancelling shows a toast and closes without changing any note.
     */
    @Override
    public final void onCancelled() {
        showInfoToast(getString(R.string.toast_cancel));
        finish();
    }

    @Override
    public final void appendNote(boolean withEncryption) {
        Timber.i(".appendNote");
        // Passes false as the fourth argument and null for the line indexes. The replace activity
        // passes true and an index array in these places.
        notePresenter.executor.execute(new AppendNoteTask(notePresenter, withEncryption, note, false, selectedText, null, repository));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing null makes the new intent count as a fresh start, so the note dialog opens
        // again.
        processIntent(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        notePresenter.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        notePresenter.removeListener(this);
    }

    @Override
    public final void onNoteChanged(Note note) {
        showInfoToast(getString(R.string.toast_success));
        finish();
    }
}
