/*
 * Creates or reopens a fleeting note in a given repository and subfolder, then opens it in the
 * viewer for editing. onBeforeCreate reads the extras and, on a fresh start, loads the repository;
 * onRepoLoaded then works out the note name. With openExisting, the name is looked up in the
 * repository database, and the result reaches onNoteLoaded or onError. Otherwise the note is
 * created through noteCreator, and the path runs onNoteCreated, scheduleScan, onNoteScanned,
 * NoteInsertTask and then onNoteChanged, which opens the viewer. All are tied together by one task
 * tag. The helpers are built in processIntent and listened to only between onStart and onStop.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.services.AppActivity;

import app.notes.AddNoteUseCase;
import app.notes.NoteChangeHub;
import app.notes.NoteFolderPresenter;
import app.notes.NoteInsertTask;
import app.notes.NoteScanner;

import app.markdown.editor.DocumentFiles;

import app.sync.RepoLookupPresenter;

import androidx.documentfile.provider.DocumentFile;

import app.core.AppDatabaseProvider;


import java.io.File;
import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

import storage.FileItem;

/**
 * View/Create a Fleeting Note
 */
public class FleetingNoteActivity extends AppActivity implements
        AddNoteUseCase.AddNoteCallback,
        NoteScanner.NoteScanListener,
        NoteChangeHub.NoteChangeListener,
        RepoLookupPresenter.Listener,
        NoteFolderPresenter.NoteFolderListener {
    public String repository;
    public String noteTitle;
    public String subFolder;
    public FileItem template;
    public AddNoteUseCase noteCreator;
    public NoteChangeHub noteParser;
    public RepoLookupPresenter repoLoader;
    public NoteFolderPresenter fileCreator;
    public RepositoryModel repoModel;
    /**
     * Name used for the lookup and the storage check, set in onRepoLoaded. With openExisting it
     * includes the extension added by ensureExtension.
     */
    public String noteName;
    public boolean openExisting;

    @Override
    public final void onBeforeCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        Bundle extras = intent.getExtras();
        if (null != extras) {
            if (extras.containsKey("args-repository")) {
                repository = extras.getString("args-repository");
            }
            if (extras.containsKey("args-sub-folder")) {
                subFolder = extras.getString("args-sub-folder");
            } else {
                // A missing subfolder becomes empty rather than null, because it is joined into
                // paths and checked with isEmpty in onError.
                subFolder = "";
            }
            if (extras.containsKey("args-title")) {
                noteTitle = extras.getString("args-title");
            }
            if (extras.containsKey("args-template")) {
                String templatePath = extras.getString("args-template");
                FileItem item = null;
                try {
                    File templatesDir = new File(getFilesDir(), ".templates");
                    File templateFile = new File(templatesDir, templatePath);
                    // The resolved file must lie strictly inside the templates folder; the
                    // separator is appended so that the folder itself, or a sibling such as
                    // ".templatesX", fails the check. A path like "../x.md" resolves outside, so
                    // only a warning is logged.
                    if (templateFile.getCanonicalPath().startsWith(templatesDir.getCanonicalPath() + File.separator)) {
                        item = new FileItem(templateFile);
                    } else {
                        Timber.w("Template outside templates folder: %s", templatePath);
                    }
                } catch (Exception e) {
                    // A failing canonical-path lookup, or a missing template name, leaves the
                    // template null, and the note is then created without one.
                    Timber.e(e);
                }
                template = item;
            }
            if (extras.containsKey("args-open-existing")) {
                openExisting = extras.getBoolean("args-open-existing");
            }
        }

        if (null == savedInstanceState) {
            // Only a fresh start looks up the repository; after recreation no new lookup or
            // creation starts.
            repoLoader.loadRepository(getComponents().getDatabaseComponent().getMetaDatabase().getRepoDao(), repository,
                    "fleeting-note-get-repo");
        }
    }

    @Override
    public final void processIntent() {
        themeManager.clearWindowBackground();

        // Each helper here is a private instance for this activity, unlike the app-wide note
        // scanner, which is shared.
        noteCreator = new AddNoteUseCase(this, getComponents().getAppComponent().cryptoService);
        noteParser = new NoteChangeHub();
        repoLoader = new RepoLookupPresenter();
        fileCreator = new NoteFolderPresenter(this);
    }


    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        finish();
    }


    /**
     * AddNoteUseCase.AddNoteCallback
     */
    @Override
    public final void onNoteCreated(Note note, boolean isNew) {
        Timber.i("Created %s", note.origFilename);
        showInfoToast(getString(R.string.toast_new_note));
        // The scan is tagged so that onNoteScanned can tell this request apart from other scans of
        // the shared scanner.
        getComponents().getAppComponent().noteScanner.scheduleScan(
                AppDatabaseProvider.getDatabase(this, repository).noteDao(),
                repoModel, note, "request-code-add-fleeting-note");
    }

    /**
     * RepoLookupPresenter.Listener callbacks
     */
    @Override
    public final void onRepoLoaded(RepositoryModel notebookModel, String action) {
        repoModel = notebookModel;
        // A missing title becomes empty; otherwise its variables are expanded before the title is
        // used as a file name.
        noteTitle = (null == noteTitle) ? "" : VariableExpander.expandVariables(noteTitle, null, true);
        // Other lookup tags are ignored, so only the tag set in onBeforeCreate, or the retry from
        // onError, builds a note.
        if (action.equals("fleeting-note-get-repo")) {
            // An empty title falls back to the repository's note prefix, or to the prefix
            // setting, formatted as a date; a blank one gives the default prefix.
            String noteDatePrefix = noteTitle.isEmpty() ? RepositoryModel.parseNotePrefix(notebookModel, getComponents().settings.getSettingsPreferences(), getString(R.string.prefs_note_editor_note_prefix_default_value)) : noteTitle;
            noteName = noteDatePrefix;

            if (openExisting) {
                noteName = AddNoteUseCase.ensureExtension(repoModel, "NOTE", noteDatePrefix);
                NoteDao noteDao = AppDatabaseProvider.getDatabase(this, notebookModel.getTitle()).noteDao();
                // With subfolder "inbox" and name "idea.md", the path is "inbox/idea.md"; an empty
                // subfolder gives "/idea.md".
                String relativePath = subFolder + "/" + noteName;
                fileCreator.executor.execute(() -> {
                    // This runs on the background executor; notifyNote and notifyError deliver to
                    // onNoteLoaded or onError here.
                    Note existing = NoteFolderPresenter.loadNoteWithLargeWindow(noteDao, relativePath);
                    if (existing != null) {
                        fileCreator.notifyNote(existing);
                    } else {
                        fileCreator.notifyError("Note not found: " + relativePath);
                    }
                });
            } else {
                // Creates a note with empty content and YAML, optionally from the template; the
                // result comes back in onNoteCreated.
                noteCreator.addNoteAsync(notebookModel, subFolder, noteDatePrefix, "", "", template, false, true, true, "NOTE");
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        noteCreator.addListener(this);
        noteParser.addListener(this);
        repoLoader.addListener(this);
        fileCreator.addListener(this);
        getComponents().getAppComponent().noteScanner.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        noteCreator.removeListener(this);
        noteParser.removeListener(this);
        repoLoader.removeListener(this);
        fileCreator.removeListener(this);
        getComponents().getAppComponent().noteScanner.removeListener(this);
    }


    /**
     * NoteScanner.NoteScanListener
     */
    @Override
    public final void onScanError(String error) {
        // A failed scan ends the screen with its message.
        onMessage(error);
    }

    @Override
    public final void onProgress(int totalFiles) {

    }

    @Override
    public final void onNoteScanned(Note note, String taskCode) {
        // Only this activity's tag continues; a null note, or a repository not yet loaded, stops
        // the chain here.
        if (taskCode.equals("request-code-add-fleeting-note") && null != note && null != repoModel) {
            Timber.d("Parsed %s note, subFolder: %s", note.origFilename , note.subfolder);
            NoteDao noteDao = AppDatabaseProvider.getDatabase(this, repository).noteDao();
            // The insert's completion comes back in onNoteChanged with the same tag, which opens
            // the viewer.
            noteParser.executor.execute(new NoteInsertTask(noteParser, noteDao, note, false, "request-code-add-fleeting-note"));
        }
    }

    @Override
    public final void onNotesDeleted(String reqCode, ArrayList failedToDelete) {

    }

    /**
     * Error callback for tasks
     * **/
    @Override
    public final void onError(String message) {
        // Reached when the existing note was not in the database, or when any other task fails.
        // The file is looked for in storage before falling back to creating it.
        Timber.i("onGetNoteFailure %s", message);
        DocumentFile fileUriItem = null;
        if(null != noteName){
            DocumentFile repoFolder = DocumentFiles.fromTreeUri(this, Uri.parse(repoModel.getUri()));
            // The subfolder is resolved only when one was given; otherwise the file is looked for
            // at the repository root.
            if(null != repoFolder && !subFolder.isEmpty()){
                repoFolder = DocumentFiles.getChild(this, repoFolder.getUri(), subFolder);
            }
            if(null != repoFolder && repoFolder.exists()){
               fileUriItem = DocumentFiles.getChild(this, repoFolder.getUri(), noteName);
            }
        }

        // A file present in storage but not in the database gets a minimal Note, built with the
        // same relative path as the lookup, and is scanned under the fleeting tag so it gets
        // inserted and opened.
        if(null != fileUriItem && fileUriItem.exists()){
            Timber.i("onGetNoteFailure::fileExistsInStorage");
            Note parsedNote = new Note();
            parsedNote.origFilename = parsedNote.title = noteName;
            parsedNote.modifiedDate = String.valueOf(fileUriItem.lastModified());
            parsedNote.subfolder = subFolder;
            parsedNote.setNoteType("NOTE");
            parsedNote.uri = String.valueOf(fileUriItem.getUri());
            parsedNote.relativeFilename = subFolder + "/" + noteName;

            getComponents().getAppComponent().noteScanner.scheduleScan(AppDatabaseProvider.getDatabase(this, repoModel.getTitle()).noteDao(), repoModel, parsedNote, "request-code-add-fleeting-note");
        } else {
            Timber.i("onGetNoteFailure::retry");
            // Clearing openExisting makes the retry create the note instead of repeating the
            // failed lookup.
            openExisting = false;
            onRepoLoaded(repoModel, "fleeting-note-get-repo");
        }
    }

    @Override
    public final void onNoteChanged(Note note, String taskCode) {
        if (taskCode.equals("request-code-add-fleeting-note")) {
            Uri uri = Uri.parse(note.uri);
            Intent intent = new Intent();
            intent.setClass(this, MarkdownViewerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("args-import-enabled", false);
            intent.putExtra("args-note-id", note.id);
            intent.putExtra("args-edit-note", true);
            // The repository extra from the intent is passed on, not the loaded model's title.
            intent.putExtra("args-repo-model", repository);
            startActivity(intent);
        }
        // The screen closes on every change callback, but only the fleeting tag opens the viewer.
        finish();
    }

    @Override
    public final void onNoteLoaded(Note note) {
        // An existing note found by the lookup goes straight to the same viewer path as a newly
        // inserted one.
        onNoteChanged(note, "request-code-add-fleeting-note");
    }

    @Override
    public final void onUidFound(String uid) {

    }
}
