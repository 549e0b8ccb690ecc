package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.services.BaseNoteActivity;

import fragments.ContainerProvider;


import app.notes2.AppendNoteTask;
import app.notes2.MultiActionTask;
import app.notes2.NoteEventSource;
import app.notes2.NoteFolderPresenter;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;

import app.sync2.LoadRepoCallbackTask;
import app.sync2.RepoLookupPresenter;

import app.markdown.editor.EditorTextUtils;

/**
 * Loads a note by uri, then its repository, then runs AppendNoteTask with the replacement text and
 * line indexes from the intent, and finally opens the note.
 */
public class ProcessTextReplaceActivity extends BaseNoteActivity implements ContainerProvider, NoteFolderPresenter.NoteFolderListener, NoteEventSource.NoteListener {

    public static final int UNSET_VALUE = 0;
    public String selectedText;

    @Override
    public final FrameLayout getContainer() {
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
        // The text comes from "arg-replacement-text", not EXTRA_PROCESS_TEXT. Blank text ends the
        // activity.
        selectedText = intent.getStringExtra("arg-replacement-text");
        if (EditorTextUtils.isBlank(selectedText)) {
            showError("Selected Text empty");
            return;
        }
        // A recreated instance keeps selectedText but does not start the load again.
        if (savedInstanceState != null) {
            return;
        }
        switch (action) {
            case "org.eu.thedoc.valbenex.broadcast.REPLACE_TEXT":
                ListenerRegistry registry = getComponent().appComponent().notes.registry;
                // "arg-repository" selects the note dao here. onNoteLoaded reads it again for the
                // repository lookup.
                NoteModelDao2 noteDao = getComponent().repositories().modelsFor(getIntent().getStringExtra("arg-repository")).noteDao();
                String uri = getIntent().getStringExtra("arg-uri");
                // load the note without the query part of its uri
                String noteUri = Uri.parse(uri).buildUpon().clearQuery().toString();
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
        themeManager.clearWindowBackground();
    }

    public final void showError(String message) {
        super.onMessage(message);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The registry delivers the loaded note and the event source delivers the change. Both are
        // heard only while started.
        getComponent().appComponent().notes.registry.addListener(this);
        getComponent().appComponent().notes.eventSource.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getComponent().appComponent().notes.registry.removeListener(this);
        getComponent().appComponent().notes.eventSource.removeListener(this);
    }

    @Override
    public final void onNoteLoaded(Note selectedNote) {
        RepoLookupPresenter repoLookup = getComponent().appComponent().repos.repoLookup;
        NotebookDao notebookDao = getComponent().repositories().notebooks().notebookDao();
        String repositoryName = getIntent().getStringExtra("arg-repository");
        RepoLookupPresenter.View2 callback = new RepoLookupPresenter.View2() {
                    @Override
                    public final void showError(String errorMessage) {
                        ProcessTextReplaceActivity.this.showError(errorMessage);
                    }

                    @Override
                    public final void onLoadError(String message) {
                        ProcessTextReplaceActivity.this.showError(message);
                    }

                    @Override
                    public final void onRepoLoaded(NotebookModel repository, String selectedRepo) {
                        // These fields must be set before appendNote reads them. Locked notes are
                        // unlocked first.
                        note = selectedNote;
                        ProcessTextReplaceActivity.this.repository = repository;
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
        NoteEventSource eventSource = getComponent().appComponent().notes.eventSource;
        // This is null when the intent has no "arg-line-indexes". It is passed on as is.
        int[] lineIndexes = getIntent().getIntArrayExtra("arg-line-indexes");
        Timber.i(".appendNote");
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
        // On success the changed note is opened, and this activity then finishes.
        getComponent().appComponent().navigator.openNote(
                getComponent().repositories().current().noteDao(),
                repository,
                note,
                "request-code-append-note"
        );
        finish();
    }
}
