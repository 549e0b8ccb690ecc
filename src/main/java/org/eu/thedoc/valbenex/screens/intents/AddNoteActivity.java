/*
 * Turns a request to create a note into a finished note, then either closes or opens the note in
 * MarkdownViewerActivity. loadData reads the note's options from the launching intent's extras
 * into the public fields, loads the default repository and shows the new-note dialog for it.
 * onCreateNote maps the noteType string to a Note.Type and hands everything to the shared
 * noteCreator. The result arrives through onNoteCreated or onNoteCreationFailed while the activity
 * is registered with noteCreator between onStart and onStop. The same fields are written to and
 * read back from the saved instance state so a recreated activity keeps them.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseActivity;

import controller.TextInputDialog;

import fragments.FragmentHost;

import loader.RepoLoader;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ChoiceDialog;
import org.eu.thedoc.valbenex.databases.models.Repo;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.Template;

import strings.StringUtils;

import theme.ThemeUtils;

public class AddNoteActivity extends BaseActivity implements FragmentHost, TextInputDialog.Listener, ChoiceDialog.Listener {

    public static final int REQUEST_NONE = 0;

    /**
     * Uuid of the repository the note was created in, set in onCreateNote and forwarded to the
     * viewer under "args-repo-model"; null until then.
     */
    public String repoModel;
    public String content = "";
    public String yamlText = "";
    public String title = "";
    /**
     * Lowercase type name; "note" and any unknown value both map to Note.Type.NOTE in
     * onCreateNote.
     */
    public String noteType = "note";
    /**
     * An empty value means no viewer opens after creation; "edit-mode" opens the viewer in edit
     * mode, and any other non-empty value opens it read-only.
     */
    public String viewMode = "";
    public boolean showTemplates = false;
    public boolean showRepo = false;
    public boolean defaultText = true;

    @Override
    public final FrameLayout getFragmentContainer() {
        // No container is offered because setupViews only applies a theme and sets no layout; the
        // activity works through dialogs and toasts.
        return null;
    }

    @Override
    public final void loadData() {
        Intent intent = getIntent();
        // Finishing here without an intent skips the repo load below, so no dialog is shown.
        if (intent == null) finish();
        else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Each string extra is copied only when its key is present, so an absent key keeps
                // the field's default shown in its declaration.
                if (extras.containsKey("args-content"))
                    content = extras.getString("args-content");
                if (extras.containsKey("args-yaml-text"))
                    yamlText = extras.getString("args-yaml-text");
                if (extras.containsKey("args-title"))
                    title = extras.getString("args-title");
                if (extras.containsKey("args-note-type"))
                    noteType = extras.getString("args-note-type");
                if (extras.containsKey("args-view-mode"))
                    viewMode = extras.getString("args-view-mode");

                // Booleans fall back to the same defaults as the field declarations when the extra
                // is missing.
                showTemplates = extras.getBoolean("args-show-templates", false);
                showRepo = extras.getBoolean("args-show-repo", false);
                defaultText = extras.getBoolean("args-default-text", true);
            }

            // The repository whose uuid is stored as the default in settings is the one the
            // new-note dialog opens with.
            String uuid = getServices().getSettings().getDefaultRepoId();

            ((RepoLoader) getServices().getAppComponent().loaders.repoLoader)
                    .loadRepo(getServices().getDatabaseProvider().getDatabase().getRepoDao(), uuid, new RepoLoader.Callback() {
                        // The dialog always receives Note.Type.NOTE; the final type is decided
                        // later from the noteType field, not from the dialog.
                        @Override
                        public void onRepoLoaded(Repo model) {
                            // Ask for the details of the new note
                            getServices().getDialogs().showNewNoteDialog(getSupportFragmentManager(), model, title, showTemplates, showRepo, Note.Type.NOTE);
                        }

                        @Override
                        public void onError(String s) {
                            // A failed repo load leaves nothing to create, so the error is shown
                            // and the activity closes.
                            showToast(String.format(getString(R.string.toast_error), s));
                            finish();
                        }
                    });
        }
    }

    @Override
    public final void onCreateNote(Repo model, String title, @Nullable Template template,
                         Note.Type noteType) {
        Timber.i("Repo: %s, Creating new note %s, content: %s", model.name, title,
                content);

        // Kept so onNoteCreated can tell the viewer which repository to load.
        repoModel = model.uuid;

        // The type comes from the noteType field filled from the intent, and the noteType argument
        // is not used.
        Note.Type type;
        // For example "audio" gives AUDIO, while "note", "" or "memo" all fall through to NOTE;
        // the call after the switch passes !viewMode.isEmpty(), true whenever a viewer will be
        // opened afterwards.
        switch (this.noteType) {
            case "task":
                type = Note.Type.TASK;
                break;
            case "audio":
                type = Note.Type.AUDIO;
                break;
            case "bookmark":
                type = Note.Type.BOOKMARK;
                break;
            case "drawing":
                type = Note.Type.DRAWING;
                break;
            case "note":
            default:
                type = Note.Type.NOTE;
                break;
        }

        // Create new note
        getServices().getAppComponent().controllers.noteCreator
                .createNote("", title, content, yamlText, type, model, template, !viewMode.isEmpty(),
                        defaultText);
    }

    @Override
    public final void onNoteCreationFailed(String s) {
        // The error text is put into the toast_error format string before the activity closes.
        showToast(String.format(getString(R.string.toast_error), s));
        finish();
    }

    @Override
    public final void onNoteCreated(Note note, boolean editableNote) {
        Timber.d("Created %s", note.fileName);
        showToast(getString(R.string.toast_new_note));

        // With viewMode "edit-mode" the viewer gets args-edit-note true; with "view" it gets
        // false; with "" no viewer starts and only finish runs.
        if (!viewMode.isEmpty()) {
            Uri uri = Uri.parse(note.uri);
            Intent intent = new Intent();
            intent.setClass(this, MarkdownViewerActivity.class);
            // The viewer starts as a fresh task and clears any task it would otherwise join.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            // Import disabled steers MarkdownViewerActivity into its branch that loads the
            // repository by the uuid passed next.
            intent.putExtra("args-import-enabled", false);
            intent.putExtra("args-edit-note", viewMode.equals("edit-mode"));
            intent.putExtra("args-repo-model", repoModel);
            startActivity(intent);
        }

        // Reached on both paths, so this activity never stays open after a note is created.
        finish();
    }

    @Override
    public final void setupViews() {
        ThemeUtils.apply(this);
    }

    @Override
    public final void onCancelled() {
        // Cancelling the dialog ends the whole flow with a toast.
        showToast(getString(R.string.toast_cancel));
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with removeListener in onStop so the creator only holds this activity while it is
        // started.
        getServices().getAppComponent().controllers.noteCreator.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        getServices().getAppComponent().controllers.noteCreator.removeListener(this);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys skipped by onSaveInstanceState for empty values are absent here, so those fields
        // keep their declared defaults.
        if (savedInstanceState.containsKey("args-repo-model"))
            repoModel = savedInstanceState.getString("args-repo-model");
        if (savedInstanceState.containsKey("args-content"))
            content = savedInstanceState.getString("args-content");
        if (savedInstanceState.containsKey("args-yaml-text"))
            yamlText = savedInstanceState.getString("args-yaml-text");
        if (savedInstanceState.containsKey("args-title"))
            title = savedInstanceState.getString("args-title");
        if (savedInstanceState.containsKey("args-view-mode"))
            viewMode = savedInstanceState.getString("args-view-mode");
        // These five keys are written unconditionally by onSaveInstanceState, so they are read
        // without a containsKey check.
        noteType = savedInstanceState.getString("args-note-type");
        showTemplates = savedInstanceState.getBoolean("args-show-templates");
        showRepo = savedInstanceState.getBoolean("args-show-repo");
        defaultText = savedInstanceState.getBoolean("args-default-text");
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null or empty strings are not stored; restoring then leaves the field at its declared
        // default.
        if (!StringUtils.isEmpty(repoModel))
            outState.putString("args-repo-model", repoModel);
        if (!StringUtils.isEmpty(content))
            outState.putString("args-content", content);
        if (!StringUtils.isEmpty(yamlText))
            outState.putString("args-yaml-text", yamlText);
        if (!StringUtils.isEmpty(title))
            outState.putString("args-title", title);
        outState.putString("args-note-type", noteType);
        outState.putString("args-view-mode", viewMode);
        outState.putBoolean("args-show-templates", showTemplates);
        outState.putBoolean("args-show-repo", showRepo);
        outState.putBoolean("args-default-text", defaultText);
    }
}
