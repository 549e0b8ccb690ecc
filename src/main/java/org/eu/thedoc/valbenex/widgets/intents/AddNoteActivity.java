/*
 * Takes note text, YAML, title, type and view mode from the launching intent, picks a repository,
 * shows the add-note dialog, saves the note, then opens it in the Markdown viewer or offers it in
 * a snackbar. On a fresh start, a remembered repository name is checked on repoExistChecker's
 * executor, and onKeyChanged falls back to the backup name if it isn't enabled; with no remembered
 * name, repoLoader loads the backup name at once. onRepoLoaded shows the dialog, onCreateNote
 * saves through noteSaver, and onNoteCreated starts a scan and navigates. repoLoader is created in
 * processIntent and must exist before onBeforeCreate or onStart use it.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.services.AppActivity;

import com.google.android.material.snackbar.Snackbar;

import fragments.ContainerProvider;


import app.notes.AddNoteUseCase;

import app.markdown.editor.EditorTextUtils;

import app.sync.KeyEventSource;
import app.sync.KeyGenerationTask;
import app.sync.RepoLookupPresenter;

import app.ui.savedsearch.DialogClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;

import storage.FileItem;

/**
 * Add new note from intent
 */
public class AddNoteActivity extends AppActivity implements ContainerProvider,
        AddNoteUseCase.AddNoteCallback,
        AddNoteDialogFragment.AddNoteListener,
        RepoLookupPresenter.Listener,
        KeyEventSource.KeyListener {
    public static final int NO_FLAGS = 0;
    public String noteContent = "";
    public String yamlText = "";
    public String noteTitle = "";
    public String noteType = "NOTE";
    /**
     * An empty view mode makes onNoteCreated show a snackbar; any other value opens the viewer at
     * once, and only "edit-mode" opens it for editing.
     */
    public String viewMode = "";
    public String repoName;
    public boolean showTemplates = false;
    public boolean showRepo = false;
    public boolean defaultText = true;
    public RepoLookupPresenter repoLoader;
    /**
     * Set when the remembered repository was not enabled and the backup one was used instead.
     * onRepoLoaded then drops the remembered subfolder.
     */
    public boolean repoMissing;

    @Override
    public final void onBeforeCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent there is nothing to add, so the activity ends before any repository
        // lookup starts.
        if (null == intent) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (null != extras) {
            readArgs(extras);
        }
        // The repository lookup starts only on a fresh start; a recreated activity gets its fields
        // back through onRestoreInstanceState and starts no new lookup.
        if (null == savedInstanceState) {
            String mRepoName = getComponents().settings.getSettingsPreferences().getString(getString(R.string.prefs_add_note_activity_last_used_repository_key));
            if (!TextUtils.isEmpty(mRepoName)) {
                KeyEventSource repoCheck = getComponents().getAppComponent().repos.repoExistChecker;
                NotebookDao notebookDao = getComponents().getDatabaseComponent().getMetaDatabase().getRepoDao();
                // The existence check runs off the main thread, and its answer comes back in
                // onKeyChanged while this activity is registered in onStart.
                repoCheck.executor.execute(new KeyGenerationTask(repoCheck, notebookDao, mRepoName, 0));
            } else {
                // The caller tag is not read by onRepoLoaded, so both paths end in the same
                // dialog.
                repoLoader.loadRepository(getComponents().getDatabaseComponent().getMetaDatabase().getRepoDao(), getComponents().settings.getSettingsPreferences().getBackupName(), "savedInstanceBundle::null");
            }
        }
    }

    @Override
    public final void processIntent() {
        themeManager.clearWindowBackground();
        repoLoader = new RepoLookupPresenter();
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
    public final void onNoteCreated(Note result, boolean isExternal) {
        //scan immediately here
        ScanNotesService.startScan(this, repoName);
        Timber.d("Created %s", result.origFilename);
        // The viewer intent is built in both branches; the snackbar path only fires it if the user
        // taps the action.
        Uri uri = Uri.parse(result.uri);
        Intent viewNoteIntent = new Intent();
        viewNoteIntent.setClass(this, MarkdownViewerActivity.class);
        viewNoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        viewNoteIntent.setData(uri);
        viewNoteIntent.setAction(Intent.ACTION_VIEW);
        viewNoteIntent.putExtra("args-import-enabled", false);
        // Any non-empty mode other than "edit-mode" opens the note read-only.
        viewNoteIntent.putExtra("args-edit-note", viewMode.equals("edit-mode"));
        viewNoteIntent.putExtra("args-repo-model", repoName);

        // The activity finishes at once here; on the snackbar path it finishes when the snackbar
        // is dismissed, whether by timeout or after its action.
        if (!viewMode.isEmpty()) {
            showInfoToast(getString(R.string.toast_new_note));
            startActivity(viewNoteIntent);
            finish();
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.toast_new_note), Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.action_view), new DialogClickListener(1, this, viewNoteIntent));
            Snackbar.Callback dismissCallback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    AddNoteActivity.this.finish();
                }
            };
            snackbar.addCallback(dismissCallback);
            snackbar.show();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // repoName is restored here because readArgs doesn't read that key.
        if (savedInstanceState.containsKey("args-repo-model")) {
            this.repoName = savedInstanceState.getString("args-repo-model");
        }
        readArgs(savedInstanceState);
    }

    /**
     * Strings change only when their key is present, so missing keys keep the current values. The
     * three booleans are reset to their defaults on every call when absent, e.g. a bundle without
     * "args-default-text" sets defaultText back to true.
     */
    public final void readArgs(Bundle args) {
        if (args.containsKey("args-content")) {
            this.noteContent = args.getString("args-content");
        }
        if (args.containsKey("args-yaml-text")) {
            this.yamlText = args.getString("args-yaml-text");
        }
        if (args.containsKey("args-title")) {
            this.noteTitle = args.getString("args-title");
        }
        if (args.containsKey("args-note-type")) {
            // The tiles and the dynamic shortcuts send "note", "task", "audio"; the use case reads the
            // upper-case type names.
            this.noteType = args.getString("args-note-type").toUpperCase(java.util.Locale.ROOT);
        }
        if (args.containsKey("args-view-mode")) {
            this.viewMode = args.getString("args-view-mode");
        }

        this.showTemplates = args.getBoolean("args-show-templates", false);
        this.showRepo = args.getBoolean("args-show-repo", false);
        this.defaultText = args.getBoolean("args-default-text", true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Empty strings are not saved; on restore, those fields keep their initial empty values.
        if (!TextUtils.isEmpty(this.repoName)) {
            outState.putString("args-repo-model", repoName);
        }
        if (!TextUtils.isEmpty(this.noteContent)) {
            outState.putString("args-content", noteContent);
        }
        if (!TextUtils.isEmpty(this.yamlText)) {
            outState.putString("args-yaml-text", yamlText);
        }
        if (!TextUtils.isEmpty(this.noteTitle)) {
            outState.putString("args-title", noteTitle);
        }
        // Type and view mode are always written, so a restored activity keeps the same type and
        // ending behaviour.
        outState.putString("args-note-type", noteType);
        outState.putString("args-view-mode", viewMode);
        outState.putBoolean("args-show-templates", showTemplates);
        outState.putBoolean("args-show-repo", showRepo);
        outState.putBoolean("args-default-text", defaultText);
        super.onSaveInstanceState(outState);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // The three registrations match the removals in onStop, so save, existence and lookup
        // callbacks arrive only while the activity is started.
        getComponents().getAppComponent().notes.noteSaver.addListener(this);
        getComponents().getAppComponent().repos.repoExistChecker.addListener(this);
        this.repoLoader.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getComponents().getAppComponent().notes.noteSaver.removeListener(this);
        getComponents().getAppComponent().repos.repoExistChecker.removeListener(this);
        this.repoLoader.removeListener(this);
    }

    /***
     * Repository Get Callback
     */
    @Override
    public final void onRepoLoaded(RepositoryModel notebookModel, String caller) {
        // The remembered subfolder is stored together with the remembered repository in
        // onCreateNote, so it is ignored once that repository has been replaced by the backup.
        String subFolderPath = !repoMissing ? getComponents().settings.getSettingsPreferences().getString(getString(R.string.prefs_add_note_activity_last_used_subfolder_key), "") : "";

        DialogLauncher.showAddNoteDialog(getSupportFragmentManager(), new AddNoteDialogFragment.NoteArgs(notebookModel, subFolderPath, noteTitle, true, showTemplates, showRepo, noteType));
    }

    @Override
    public final void onCancelled() {
        showInfoToast(AddNoteActivity.this.getString(R.string.toast_cancel));
        finish();
    }

    @Override
    public final void onCreateNote(RepositoryModel notebookModel, String folder, String fileName, FileItem template, String noteType, int actionType) {
        Timber.i("onAddNoteDialogFragmentSuccess .repo %s .fileName %s .content %s", notebookModel.getTitle(), fileName, noteContent);
        // Only action type 1 saves; any other value leaves the activity open without saving.
        if (actionType == 1) {
            // repoName is set before the async save so that onNoteCreated can use it for the scan
            // and the viewer extra, and so that it is kept in saved state.
            this.repoName = notebookModel.getTitle();
            getComponents().getAppComponent().notes.noteSaver.addNoteAsync(notebookModel, folder, fileName, noteContent, yamlText, template, !this.viewMode.isEmpty(), defaultText, false, noteType);
            // The repository title and folder are remembered for the next launch, where
            // onBeforeCreate checks the title and onRepoLoaded reuses the folder.
            getComponents().settings.getSettingsPreferences().putString(getString(R.string.prefs_add_note_activity_last_used_repository_key), notebookModel.getTitle());
            getComponents().settings.getSettingsPreferences().putString(getString(R.string.prefs_add_note_activity_last_used_subfolder_key), folder);
        }
    }

    /***
     * Error callback for tasks
     * **/
    @Override
    public final void onError(String message) {
        onMessage(message);
        finish();
    }



    @Override
    public final void onKeyChanged(String repoModel, boolean isEnabled) {
        // A repository that isn't enabled is swapped for the backup name, and repoMissing makes
        // onRepoLoaded use an empty subfolder.
        if (!isEnabled) {
            Timber.w("onRepoExistSuccess %s:%s. Reverting to default repository.", repoModel, isEnabled);
            repoModel = getComponents().settings.getSettingsPreferences().getBackupName();
            this.repoMissing = true;
        }
        repoLoader.loadRepository(getComponents().getDatabaseComponent().getMetaDatabase().getRepoDao(), repoModel, "onRepoExistSuccess");
    }

    @Override
    public final FrameLayout getContainer() {
        // This screen supplies no container view.
        return null;
    }
}
