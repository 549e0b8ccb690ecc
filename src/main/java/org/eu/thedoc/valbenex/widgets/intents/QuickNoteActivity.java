/*
 * Reads the quick note's path, repository and id from the settings preferences in onCreate. If
 * they are set, it opens that note in MarkdownViewerActivity in edit mode. If not, it shows the
 * note links dialog. A note picked in the dialog is written back to the same three preference keys
 * in onModelChosen and then opened through openQuickNote. Opening a note, cancelling the dialog
 * and picking a non-note entry each finish the activity.
 */
package org.eu.thedoc.valbenex.widgets.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.services.BaseActivity;

import fragments.ContainerProvider;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteModelsListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;

import prefs.PreferenceStore;

import app.markdown.editor.AndroidUtils;

/**
 * Opens the note chosen as quick note, asking for one if none is set.
 */
public class QuickNoteActivity extends BaseActivity implements ContainerProvider, NoteModelsListDialogFragment.NoteModelsListListener {

    /**
     * No fragment views are hosted, so no container is given.
     */
    @Override
    public final FrameLayout getContainer() {
        // no views
        return null;
    }

    /**
     * Both strings must be non-null, because isEmpty is called on them. If either is empty, a
     * toast is shown and the picker opens again instead of the note.
     */
    public final void openQuickNote(String quickNotePath, String quickNoteRepo, long quickNoteId) {
        if (quickNotePath.isEmpty() || quickNoteRepo.isEmpty()) {
            showInfoToast("Quick Note not set. Select again.");
            DialogLauncher.showNoteLinksDialog(
                getSupportFragmentManager(),
                "",
                "",
                true,
                "action-select-quick-note"
            );
            return;
        }

        // The stored path is turned into a uri, using the file_provider string resource together
        // with the path.
        Uri mNoteUri = AndroidUtils.getSharedFileUri(this, getString(R.string.file_provider), quickNotePath);
        Intent intent = new Intent();
        intent.setClass(this, MarkdownViewerActivity.class);
        // Opens the viewer as its own document in the recent tasks list, apart from the task that
        // launched this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setData(mNoteUri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("args-note-id", quickNoteId);
        // The viewer opens straight into editing, with import turned off.
        intent.putExtra("args-import-enabled", false);
        intent.putExtra("args-edit-note", true);
        intent.putExtra("args-repo-model", quickNoteRepo);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onModelChosen(String repo, String requestCode, Note selectedNote) {
        switch (requestCode) {
            case "action-select-quick-note":
                if (selectedNote.isNote()) {
                    getComponent().prefs.getSettingsPreferences().putLong(
                        getString(R.string.prefs_quick_note_id), selectedNote.id);
                    getComponent().prefs.getSettingsPreferences().putString(
                        getString(R.string.prefs_quick_note_key), selectedNote.uri);
                    getComponent().prefs.getSettingsPreferences().putString(
                        getString(R.string.prefs_quick_note_repo_key), repo);
                    showInfoToast("Quick Note Selected.");
                    openQuickNote(selectedNote.uri, repo, selectedNote.id);
                } else {
                    // A folder or other non-note pick is refused, and the activity closes without
                    // changing the stored quick note.
                    onMessage("Please select note file");
                    finish();
                }
            break;
        }
    }

    @Override
    public final void onModelAction(String currentRepositoryName, String requestCode) {

    }

    @Override
    public final void onCancelled() {
        showInfoToast(getString(R.string.toast_cancel));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String quickNotePath = getComponent().prefs.getSettingsPreferences().getString(getString(R.string.prefs_quick_note_key));
        String quickNoteRepo = getComponent().prefs.getSettingsPreferences().getString(getString(R.string.prefs_quick_note_repo_key));
        PreferenceStore preferenceStore = getComponent().prefs.getSettingsPreferences();
        String quickNoteIdKey = getString(R.string.prefs_quick_note_id);
        // -1 marks a missing id. For example, with a stored path but no stored id, quickNoteId is
        // -1 and the picker is shown.
        long quickNoteId = preferenceStore.getPrefs().getLong(quickNoteIdKey, -1L);
        // The repository is not checked here. If it is empty, openQuickNote reports that and shows
        // the picker.
        if (quickNotePath.isEmpty() || quickNoteId == -1L) {
            DialogLauncher.showNoteLinksDialog(
                    getSupportFragmentManager(),
                    "",
                    "",
                    true,
                    "action-select-quick-note"
            );
        } else {
            openQuickNote(quickNotePath, quickNoteRepo, quickNoteId);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("onNewIntent");
        setIntent(intent);
    }
}
