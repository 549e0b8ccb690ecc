package org.eu.thedoc.valbenex.common.dialog;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.services.BaseActivity;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetEditDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.robolectric.shadows.ShadowLooper;
import storage.FileItem;

/** A screen that opens dialogs and records what their listeners hand back. */
public class DialogHostActivity extends BaseActivity implements ConfirmationDialogFragment.ConfirmationListener,
        SearchAndReplaceDialogFragment.Listener, PasswordDialogFragment.PasswordDialogCallback,
        AddNoteDialogFragment.AddNoteListener, SavedSearchEditDialog.Callback,
        TextSnippetEditDialogFragment.SnippetEditListener, TextDialogFragment.Listener, RepoDialogFragment.RepoActionCallback {

    public final List<Object> results = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** Runs the main looper until a result arrives from a background hash or load, at most 5 s. */
    public void awaitResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void onConfirmed(int viewId) {
        results.add(viewId);
    }

    @Override
    public void onReplaceAll(String text) {
        results.add(text);
    }

    @Override
    public void onPasswordSubmitted(String salt, String hash, String requestCode) {
        results.add(hash + "|" + requestCode);
    }

    @Override
    public void onPasswordCancelled() {
        results.add("cancelled");
    }

    @Override
    public void onCreateNote(RepositoryModel model, String subPath, String title, FileItem template, String noteType, int requestCode) {
        results.add(model.getTitle() + "|" + subPath + "|" + title + "|" + noteType + "|" + requestCode);
    }

    @Override
    public void onCancelled() {
        results.add("cancelled");
    }

    @Override
    public void onSavedSearchSaved(SortableItemModel savedSearch) {
        results.add(savedSearch.name + "|" + savedSearch.uid);
    }

    @Override
    public void onSnippetEdited(StringPairModel snippetModel) {
        results.add(snippetModel.first + "|" + snippetModel.second);
    }

    @Override
    public void onNetworkAction(String url) {
        results.add(url);
    }

    @Override
    public void onRepoUpdated(RepositoryModel model) {
        results.add("updated|" + model.getLabel());
    }

    @Override
    public void onRepoCreated(RepositoryModel model) {
        results.add("created|" + model.getLabel() + "|" + model.getSyncMechanism());
    }
}
