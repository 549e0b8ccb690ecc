/*
 * Replaces lines of a note with text sent through the app's REPLACE_TEXT action. processIntent
 * reads the replacement text, repository name and note uri from extras and runs a MultiActionTask
 * on the noteEditor registry's executor to load the note. onNoteLoaded looks up the repository.
 * Once the repository is loaded, the note is either unlocked first or passed straight to
 * appendNote, which runs an AppendNoteTask with the line indexes from the intent on fileImporter's
 * executor. The activity registers with both noteEditor and fileImporter while started. When
 * onNoteChanged fires, it opens the note in MarkdownViewerActivity and finishes.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.core.AppDatabaseProvider;
import app.services.BaseNoteActivity;

import fragments.ContainerProvider;


import app.notes.AppendNoteTask;
import app.notes.MultiActionTask;
import app.notes.NoteEventSource;
import app.notes.NoteFolderPresenter;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import app.sync.LoadRepoCallbackTask;
import app.sync.RepoLookupPresenter;

import app.markdown.editor.EditorTextUtils;

public class ProcessTextReplaceActivity extends BaseNoteActivity implements ContainerProvider, NoteFolderPresenter.NoteFolderListener, NoteEventSource.NoteListener {

    public static final int UNSET_VALUE = 0;
    /**
     * The replacement text, taken from the "arg-replacement-text" extra.
     */
    public String selectedText;

    @Override
    public final FrameLayout getContainer() {
        // No fragment views are hosted, so no container is given.
        return null;
    }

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
        // Unlike the process-text activities, the text comes from the app's own extra and not from
        // EXTRA_PROCESS_TEXT. A missing extra gives null, which fails the blank check below.
        selectedText = intent.getStringExtra("arg-replacement-text");
        if (EditorTextUtils.isBlank(selectedText)) {
            showError("Selected Text empty");
            return;
        }
        // After recreation only selectedText is read again, and the note load is not repeated.
        if (savedInstanceState != null) {
            return;
        }
        switch (action) {
            case "org.eu.thedoc.valbenex.broadcast.REPLACE_TEXT":
                ListenerRegistry registry = getComponent().getAppComponent().notes.noteEditor;
                // The note database is opened for the repository named in "arg-repository".
                // onNoteLoaded reads the same extra again to look up the repository model.
                NoteDao noteDao = AppDatabaseProvider.getDatabase(this, getIntent().getStringExtra("arg-repository")).noteDao();
                String uri = getIntent().getStringExtra("arg-uri");
                // load the note without the query part of its uri
                String noteUri = Uri.parse(uri).buildUpon().clearQuery().toString();
                // Runs on the noteEditor registry's executor. The activity registers with that
                // registry in onStart to receive the result.
                registry.executor.execute(new MultiActionTask(registry, noteUri, noteDao, 0));
                break;
            default:
                showError("Unspecified Action " + action);
                break;
        }
    }

    @Override
    public final void initPresenter() {
        super.initPresenter();
        // Clears the window background so that nothing is drawn behind the toasts this view-less
        // activity shows.
        themeManager.clearWindowBackground();
    }

    /**
     * Shows the message and closes. Every failure in this file goes through here.
     */
    public final void showError(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing null makes the new intent count as a fresh start, so its note is loaded again.
        processIntent(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The load task reports through noteEditor and the append task through fileImporter, so
        // the activity listens to both.
        getComponent().getAppComponent().notes.noteEditor.addListener(this);
        getComponent().getAppComponent().notes.fileImporter.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getComponent().getAppComponent().notes.noteEditor.removeListener(this);
        getComponent().getAppComponent().notes.fileImporter.removeListener(this);
    }

    @Override
    public final void onError(String message) {
        showError(message);
    }

    @Override
    public final void onNoteLoaded(Note selectedNote) {
        RepoLookupPresenter repoLookup = getComponent().getAppComponent().repos.repoLookupPresenter;
        NotebookDao notebookDao = getComponent().getDatabaseComponent().getMetaDatabase().getRepoDao();
        String repositoryName = getIntent().getStringExtra("arg-repository");
        RepoLookupPresenter.Listener callback = new RepoLookupPresenter.Listener() {
                    @Override
                    public final void onMessage(String errorMessage) {
                        ProcessTextReplaceActivity.this.showError(errorMessage);
                    }

                    @Override
                    public final void onError(String message) {
                        ProcessTextReplaceActivity.this.showError(message);
                    }

                    @Override
                    public final void onRepoLoaded(RepositoryModel repository, String selectedRepo) {
                        note = selectedNote;
                        ProcessTextReplaceActivity.this.repository = repository;
                        // A locked note is unlocked through promptUnlock first. Otherwise the
                        // replacement runs at once, with true passed for withEncryption.
                        if (note.isLocked()) {
                            promptUnlock();
                        } else {
                            appendNote(true);
                        }
                    }
                };
        repoLookup.executor.execute(new LoadRepoCallbackTask(repoLookup, notebookDao, repositoryName, callback));
    }

    @Override
    public final void appendNote(boolean withEncryption) {
        NoteEventSource eventSource = getComponent().getAppComponent().notes.fileImporter;
        // Read from the intent when the method is called, so it comes from whichever intent is
        // current at that time. getIntArrayExtra gives null if the extra is absent.
        int[] lineIndexes = getIntent().getIntArrayExtra("arg-line-indexes");
        Timber.i(".appendNote");
        // Passes true as the fourth argument together with the line indexes, where the plain
        // append passes false and null.
        eventSource.executor.execute(new AppendNoteTask(
            eventSource,
            withEncryption,
            note,
            true,
            selectedText,
            lineIndexes,
            repository
        ));
    }

    @Override
    public final void onNoteChanged(Note note) {
        showInfoToast(getString(R.string.toast_success));
        Intent intent = new Intent(this, MarkdownViewerActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(note.uri));
        intent.putExtra("args-note-id", note.id);
        intent.putExtra("args-repo-model", repository.getTitle());
        startActivity(intent);
        finish();
    }
}
