/*
 * Resolves a note URI and opens the note in the Markdown viewer. The app's own scheme names the
 * repository in the host and the note in the path. For http or https, the deep-link host is
 * required, and the first path segment after the prefix names the repository. A query of the form
 * "id=…" makes openNote look the note up by uid, with the result delivered on the main executor.
 * Otherwise a ViewTaskRunnable looks the note up by path, and its result reaches this activity's
 * NoteFolderListener callbacks, registered in onStart. onNoteLoaded starts the viewer with the
 * repository and note id, then finishes.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.notes.NoteFolderPresenter;

import app.callbacks.ViewTaskRunnable;

import app.core.AppDatabaseProvider;
import app.share.ShareBaseActivity;


import java.util.Objects;
import java.util.function.Consumer;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;

import app.markdown.editor.EditorTextUtils;

/**
 * Opens a Note to view or edit from a custom scheme or deep link URI
 */
public class CustomSchemeActivity extends ShareBaseActivity implements NoteFolderPresenter.NoteFolderListener {
    /**
     * Repository name taken from the URI; processIntent must set it before openNote, which opens
     * the database named by it.
     */
    public String repoModel;

    @Override
    public final void processIntent() {
        Timber.i("> processing intent");
        Intent intent = getIntent();
        if (null == intent) {
            onMessage(getString(R.string.toast_error_intent_null));
            return;
        }

        Uri uri = intent.getData();
        if (null == uri) {
            onMessage("Uri Null");
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        // All three parts are needed by both URI forms, so a URI missing any of them is rejected
        // before the scheme is checked.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path) || TextUtils.isEmpty(scheme)) {
            onMessage("Uri Invalid " + uri.toString());
            return;
        }

        Timber.i(".uri %s .host %s .path %s", uri, host, path);
        // In the app's own scheme the path goes to openNote unchanged, leading slash included.
        if (Objects.equals(scheme, this.getString(R.string.zettel_notes_scheme))) {
            repoModel = uri.getHost();
            String noteUid = uri.getQuery();
            openNote(path, noteUid);
        } else if (!Objects.equals(scheme, "http") && !Objects.equals(scheme, "https")) {
            onMessage("Uri Scheme Unimplemented " + uri.toString());
        } else if (Objects.equals(host, getString(R.string.deep_links_host)) && path.startsWith(getString(R.string.deep_links_path_prefix))) {
            // Once the prefix is cut off, a remainder of "work/ideas/a.md" gives repository "work"
            // and note path "/ideas/a.md", keeping the leading slash like the own-scheme path.
            path = path.substring(getString(R.string.deep_links_path_prefix).length());
            // A remainder with no slash names a repository but no note, so the URI is rejected.
            if (path.contains("/")) {
                repoModel = path.substring(0, path.indexOf('/'));
                String notePath = path.substring(path.indexOf('/'));
                String noteUid = uri.getQuery();
                openNote(notePath, noteUid);
            } else {
                onMessage("Uri Invalid " + uri.toString());
            }
        } else {
            onMessage("Uri Invalid " + uri.toString());
        }
    }

    public final void openNote(String path, String uid) {
        // Only a query starting with "id=" triggers the uid lookup, e.g. "id=abc" looks up uid
        // "abc". Any other query, or none, falls back to the path lookup below.
        if (null != uid && uid.startsWith("id=")) {
            uid = uid.substring(3);
            NoteFolderPresenter noteFolder = getComponent().getAppComponent().notes.noteEditor;
            NoteDao noteDao = AppDatabaseProvider.getDatabase(this, repoModel).noteDao();
            Consumer<Note> onLoaded = this::onNoteLoaded;
            Consumer<String> onFailure = this::onMessage;
            String noteUid = uid;
            // The database lookup runs on the presenter's background executor, and its result is
            // handed back on the main executor, where a missing note goes to onMessage.
            noteFolder.executor.execute(() -> {
                Note found = noteDao.findByUid(noteUid);
                noteFolder.mainExecutor.execute(() -> {
                    if (found != null) {
                        onLoaded.accept(found);
                    } else {
                        onFailure.accept("Note not found: " + noteUid);
                    }
                });
            });
            return;
        }
        ListenerRegistry noteFolder = getComponent().getAppComponent().notes.noteEditor;
        NoteDao noteDao = AppDatabaseProvider.getDatabase(this, repoModel).noteDao();
        // The path lookup's result comes through the noteEditor listeners, so it reaches
        // onNoteLoaded or onError only while this activity is started.
        noteFolder.executor.execute(new ViewTaskRunnable(noteFolder, path, noteDao, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        getComponent().getAppComponent().notes.noteEditor.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getComponent().getAppComponent().notes.noteEditor.removeListener(this);
    }

    /**
     * NoteFolderPresenter.NoteFolderListener: a note that can't be found ends the screen.
     */
    @Override
    public final void onError(String message) {
        showError(message);
    }

    /**
     * NoteFolderPresenter.NoteFolderListener
     */
    @Override
    public final void onNoteLoaded(Note note) {
        Context context = getApplicationContext();
        Uri uri = Uri.parse(note.uri);
        Intent intent = new Intent();
        intent.setClass(context, MarkdownViewerActivity.class);
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the viewer open as its own document task, which is
        // needed because this activity finishes right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("args-import-enabled", false);
        intent.putExtra("args-repo-model", repoModel);
        intent.putExtra("args-note-id", note.id);
        startActivity(intent);
        finish();
    }
}
