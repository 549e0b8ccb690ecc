package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import java.io.File;


import org.eu.thedoc.valbenex.common.dialog.NoteSelectListener;
import org.eu.thedoc.valbenex.common.dialog.SelectorDialog;
import org.eu.thedoc.valbenex.databases.models.Note;

import selection.SelectionHost;

public class QuickNoteActivity extends BaseActivity implements SelectionHost, NoteSelectListener.Callback {
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent");
        // Replacing the intent keeps later getIntent calls pointing at the newest launch intent.
        setIntent(intent);
    }

    @Override
    public final FrameLayout getSnackbarContainer() { return null; }

    @Override
    public final void onSelectionChanged(String what) {}

    @Override
    public final void onNoteSelected(String repoName, Note noteModel, int requestId, String action) {
        // Only selections carrying the tag this activity passed to the selector are handled; any
        // other action is ignored.
        if (action.equals("action-select-quick-note")) {
            getComponents().preferences().putString("prefs_quick_note", noteModel.uri);
            getComponents().preferences().putString("prefs_quick_note_repo", repoName);
            showToast("Quick Note Selected.");
            // The choice is stored before opening, so the next launch goes straight to openNote
            // without the dialog.
            openNote(noteModel.uri, repoName);
        }
    }

    @Override
    public final void processIntent() {
        String quickNoteUri = getComponents().preferences().getString("prefs_quick_note");
        String quickNoteRepo = getComponents().preferences().getString("prefs_quick_note_repo");
        // Only the URI is checked here; a stored URI with an empty repo name reaches openNote,
        // whose else branch shows the selector again.
        if (quickNoteUri.isEmpty()) {
            SelectorDialog fragment = getComponents().dialogs();
            fragment.show(getSupportFragmentManager(), "", "", 0, true, "action-select-quick-note");
        } else {
            openNote(quickNoteUri, quickNoteRepo);
        }
    }

    public final void openNote(String uriString, String quickNoteRepo) {
        Uri uri;

        if (!(uriString.isEmpty() || quickNoteRepo.isEmpty())) {
            uri = Uri.parse(uriString);
            // A raw file path is wrapped by the app's FileProvider authority, so the viewer gets a
            // content URI; the file name is given as the display name.
            if (uri.toString().startsWith("file://")) {
                File file  = new File(Uri.parse(uriString).getPath());
                uri = FileProvider.getUriForFile(this, "org.eu.thedoc.valbenex.fileProvider", file, file.getName());
            }
            Intent intent = new Intent();
            intent.setClass(this, MarkdownViewerActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the viewer as the root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("args-import-enabled", false);
            intent.putExtra("args-edit-note", true);
            intent.putExtra("args-repo-model", quickNoteRepo);
            startActivity(intent);
            // Finishing here means this activity never stays on screen after the note opens.
            finish();
        } else {
            showToast("Quick Note not set. Select again.");
            SelectorDialog fragment = getComponents().dialogs();
            fragment.show(getSupportFragmentManager(), "", "", 0, true, "action-select-quick-note");
        }


    }

    @Override
    public final void onCanceled() {
        // Cancelling the selector ends the activity, because there is no note to open.
        showToast("Canceled");
        finish();
    }

    @Override
    public final void onFinished() {

    }

}
