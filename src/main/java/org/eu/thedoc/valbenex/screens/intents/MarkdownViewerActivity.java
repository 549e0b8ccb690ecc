/*
 * Displays a single note addressed by the launching intent's data Uri, acting as a view-only host
 * for the viewer and editor callbacks it implements. loadData first takes the secret key from the
 * shared key holder and clears it there, refreshes the data source, and checks that the Uri is
 * readable. With import enabled, which is the default, it shows a MarkdownViewerFragment for the
 * Uri. Otherwise it loads the repository named by the "args-repo-model" extra, asks for GPG or a
 * passphrase when the file is encrypted, and then has the markdown navigator load the note. Most
 * host callbacks are empty or return fixed values because this screen shows no search, selection,
 * tag, drawer or split view.
 */
package org.eu.thedoc.valbenex.screens.intents;

import timber.log.Timber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import controller.MarkdownController;
import controller.NoteController;

import datasource.DataSource;

import editor.EditorCallbacks;
import editor.EditorHost;

import files.FileUtils;

import fragments.FragmentHost;

import java.util.ArrayList;

import json.JsonHelper;

import loader.RepoLoader;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.PassphraseDialog;
import org.eu.thedoc.valbenex.common.dialog.SelectorDialog;
import org.eu.thedoc.valbenex.databases.models.Repo;
import org.eu.thedoc.valbenex.databases.models.Note;

import preview.PreviewHost;

import security.SecretKeyHolder;

import strings.StringUtils;

import viewer.MarkdownViewerFragment;

public class MarkdownViewerActivity extends BaseActivity implements PreviewHost, FragmentHost, EditorHost, EditorCallbacks, PassphraseDialog.Listener, MarkdownController.Listener, NoteController.Listener {
    public static final int REQUEST_NONE = 0;

    public ProgressBar progressBar;
    public FrameLayout contentFrame;
    public Repo repo;
    /**
     * Set by a first back press with an empty back stack and reset by a delayed task two seconds
     * later; onBackPressed exits only while it is true.
     */
    public boolean backPressedOnce = false;
    public SearchView searchView;
    public Toolbar toolbar;
    /**
     * Copy of the key read from the key holder in loadData, kept after the holder's own key is
     * cleared.
     */
    public String secretKey = "";

    @Override
    public final boolean isViewerOnly() {
        // Always true, marking this host as view-only.
        return true;
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public final FrameLayout getFragmentContainer() {
        return contentFrame;
    }

    @Override
    public final String getSearchQuery() {
        // These three getters always return empty strings because this screen offers no search
        // query, selection or tag.
        return "";
    }

    @Override
    public final String getSelectedText() {
        return "";
    }

    @Override
    public final String getCurrentTag() {
        return "";
    }

    @Override
    public final void setTitleVisible(boolean visibility) {

    }

    @Override
    public final void setSearchVisible(boolean visibility) {
        // Depends on setupViews having found searchView in the toolbar.
        searchView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onTitleUpdated(String s) {

    }

    @Override
    public final void highlightLines(Long ms, int[] lineNumbers) {

    }

    @Override
    public final void onOpenNote(Repo model, Note notePath, boolean edit) {
        // Only the note's path is passed on, together with the repository and the edit flag.
        getServices().getMarkdownNavigator().openNote(notePath.path,
                model, edit);
    }

    @Override
    public final void onImageClicked(String imageLink) {

    }

    @Override
    public final void showDefaultNote() {

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored with setIntent, so getNoteUri keeps returning the original
        // Uri.
        showToast("onNewIntent not implemented");
    }

    @Override
    public final void onNoteParsed(Note note, int modified) {
        // The parsed note is only logged; a note read from a Uri is not saved back.
        if (note != null)
            Timber.d("Parsed %s, not saving as reading from uri", note.fileName);
    }

    @Override
    public final void setToolbarVisible(boolean visibility) {

    }

    @Override
    public final void onTaskOptionsChanged(boolean showTask, boolean check) {
    }

    @Override
    public final void setProgressVisible(boolean visibility) {
        // Relies on setupViews having found progressBar; the bar is indeterminate, so only its
        // visibility changes.
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onYamlParsed(String yamlText) {
        // The YAML text is only logged.
        Timber.w(yamlText);
    }

    @Override
    public final void onContentTextChanged(String contentText) {

    }

    @Override
    public final void loadData() {

        // The key is read through the preference helper before the holder's copy is cleared below,
        // so the value survives in secretKey.
        SecretKeyHolder keyHolder = appComponent.encryption.secretKeyHolder;
        // Read the secret key saved in settings
        secretKey = keyHolder.getSecretKey(getServices().getPrefUtil());

        // clear secret key
        if (keyHolder.key != null) {
            // After this the holder no longer keeps the key in memory; hasKey on it is checked
            // later for password-encrypted notes.
            keyHolder.key = null;
            Timber.d("cleared secret key");
        }

        DataSource dataSource = getServices().getDataSource();
        // The refresh is handed to the data source's own executor instead of running inline in
        // loadData.
        dataSource.executor.execute(dataSource::refresh);

        Intent intent = getIntent();
        // Absent extra means true, so only callers that pass false, such as AddNoteActivity, reach
        // the repo-loading branch.
        boolean importEnabled = intent.getBooleanExtra("args-import-enabled", true);

        try {
            // Any failure, including an intent with no data Uri, lands in the catch, where the
            // exception text is shown and loadData returns before any fragment or repo work.
            FileUtils.checkReadable(this, getNoteUri().toString());
        } catch (Exception e) {
            Timber.e(e);
            showToast(e.toString());
            finish();
            return;
        }

        // The fragment gets the Uri as a string under "args-uri" and is shown under the tag
        // "markdown-viewer-fragment".
        if (importEnabled) {
            String uri = getNoteUri().toString();
            Fragment fragment = new MarkdownViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("args-uri", uri);
            fragment.setArguments(bundle);
            getServices().getMarkdownNavigator().fragmentNavigator.showFragment(fragment, "markdown-viewer-fragment");
        } else {
            // The extra holds a repository uuid here, not the JSON that onSaveInstanceState stores
            // under the same key.
            String model = intent.getStringExtra("args-repo-model");

            // The else keeps the repo load from running after finish is requested.
            if (StringUtils.isEmpty(model)) {
                showToast("RepoModel null");
                finish();
            }
            else
                ((RepoLoader) appComponent.loaders.repoLoader).loadRepo(getServices().getDatabaseProvider().getDatabase().getRepoDao(), model, new RepoLoader.Callback() {
                    @Override
                    public void onRepoLoaded(Repo model) {
                        Timber.d("got repo: %s", model.name);
                        // Stored for onEditNote and for onSaveInstanceState.
                        repo = model;

                        // The display name of the file behind the Uri, used only for the
                        // encryption test below.
                        String filesPath = FileUtils.getFileName(getApplicationContext(), getNoteUri());

                        Note note = new Note();
                        // Only fileName is set on this Note before isEncrypted is asked of it.
                        note.fileName = filesPath;

                        if (note.isEncrypted()) {
                            boolean canLoad = true;
                            switch (model.encryptionType) {
                                case GPG_KEYCHAIN:
                                    // GPG notes connect the helper and then fall through to
                                    // loadNote, since canLoad stays true.
                                    appComponent.encryption.gpgHelper.connect();
                                    break;
                                case PASSWORD:
                                    // Only a password repository with no key in the holder stops
                                    // here to ask; with a key present loading goes on.
                                    if (!appComponent.encryption.secretKeyHolder.hasKey()) {
                                        Timber.d("asking for password");
                                        // Ask for password
                                        String key = model.uuid;
                                        Timber.i("creating instance...");

                                        // Each repository has its own preferences file named after
                                        // its uuid, and an empty uuid uses "_default_pref".
                                        SharedPreferences pref = getSharedPreferences((key.isEmpty() ? "_default_pref" : key), MODE_PRIVATE);

                                        // A stored passphrase, or "" when none is stored, is
                                        // handed to the dialog; this local value shadows the
                                        // secretKey field.
                                        String secretKey = pref.getString("prefs_encryption_pass_phrase", "");

                                        SelectorDialog selectorDialog = getServices().getDialogs();
                                        selectorDialog.showPassphraseDialog(getSupportFragmentManager(), secretKey, false);
                                        canLoad = false;
                                    } else {
                                        Timber.d("secret key set");
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Returning leaves the note unloaded while the passphrase dialog is
                            // open; the dialog's listener methods below are what run next.
                            if (!canLoad) {
                                return;
                            }
                        }

                        // Load note
                        getServices().getMarkdownNavigator()
                                .loadNote(getNoteUri().toString(), model,
                                        isEditNote(MarkdownViewerActivity.this));
                    }

                    @Override
                    public void onError(String s) {
                        // Repo load errors are shown with an "Error: " prefix and close the
                        // screen.
                        showToast("Error: " + s);
                        finish();
                    }
                });
        }
    }

    @Override
    public final void setupViews() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);

        contentFrame = findViewById(R.id.activity_generic_frameLayout);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);

        toolbar = findViewById(R.id.toolbar);

        // The search view is looked up inside the toolbar, not the whole layout.
        searchView = toolbar.findViewById(R.id.searchView);

        setupToolbar(toolbar, getString(R.string.app_name), false);
    }

    @Override
    public final void onEditNote(Note note) {
        // Uses repo, which is set only by onRepoLoaded or restored state, and the editor type
        // configured for that repository; 101 is the request code passed to the launcher.
        appComponent.activityLauncher.launchEditor(101,
                note, preferenceStore.forRepo(repo.uuid).getEditorType(), repo);
    }

    public final Uri getNoteUri() {
        // The note is always addressed by the intent's data Uri, as set by callers such as
        // AddNoteActivity.
        return getIntent().getData();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The repository is stored as JSON so onRestoreInstanceState can rebuild it without
        // reloading.
        if (repo != null) outState.putString("args-repo-model", new JsonHelper().toJson(repo));
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds repo from the JSON written by onSaveInstanceState.
        if (savedInstanceState.containsKey("args-repo-model"))
            repo = (Repo) new JsonHelper().fromJson(Repo.class, savedInstanceState.getString("args-repo-model"));
    }

    @Override
    public final SearchView getSearchView() {
        return searchView;
    }

    @Override
    public final void onSearchSubmitted(String s) {

    }


    /**
     * Read from the launching intent each time; an absent extra means view mode.
     */
    public static boolean isEditNote(MarkdownViewerActivity activity) {
        return activity.getIntent()
                .getBooleanExtra("args-edit-note", false);
    }

    @Override
    public final void onToggleDrawer() {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLinkClicked(String s) {

    }

    @Override
    public final void onPassphraseEntered(String s) {
        // The toast and finish are posted back to the UI thread after a pass through the
        // activity's executor; the entered passphrase is not used here.
        executor.execute(() -> runOnUiThread(() -> {
            showToast("Can't decrypt");
            finish();
        }));
    }

    @Override
    public final void onNavigationBarColorChanged(int color) {
    }

    @Override
    public final void onDestroy() {
        // Disconnects the GPG helper on every destroy, including when loadData never connected it.
        appComponent.encryption.gpgHelper.disconnect();
        super.onDestroy();
    }

    @Override
    public final void onRepoSelected(Repo model) {

    }

    @Override
    public final void onBacklinksFound(String noteTitle, @Nullable ArrayList<String> paths) {

    }

    @Override
    public final void onPassphraseCancelled() {
        // Without a passphrase the note cannot be shown, so the screen closes.
        showToast("Password not entered. Can't decrypt");
        finish();
    }

    @Override
    public final void onStateChanged(Boolean aBoolean) {

    }

    @Override
    public final void onNoteClosed() {

    }

    @Override
    public final void onStart() {
        // Pairs with the removals in onStop so the controller and launcher only call back into
        // this activity while it is started.
        super.onStart();
        appComponent.controllers.markdownController.addListener(this);
        appComponent.activityLauncher.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        appComponent.controllers.markdownController.removeListener(this);
        appComponent.activityLauncher.removeListener(this);
    }

    @Override
    public final void onBackPressed() {
        Timber.d("onBackPressed");
        // An empty fragment back stack means the next back press may leave the screen; otherwise
        // back navigates inside the viewer.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        Timber.d("back stack count is %s", count);

        // Example: first press with canGoBack true sets the flag and toasts; a second press within
        // 2000 ms exits; a press after that delay starts over.
        if (count == 0) {
            if (backPressedOnce) {
                super.onBackPressed();

                Timber.d("terminating app");

                finish();
            } else if (getServices().getBackPressHandler().canGoBack()) {
                this.backPressedOnce = true;
                showToast("Press again to exit");
                // Clears the flag on the main looper two seconds later, ending the window for the
                // exiting second press.
                new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 2000);
            } else
                Timber.i("fragment stopped back");
        } else {
            // With fragments on the stack the navigator moves back, unless the back press handler
            // refuses.
            if (getServices().getBackPressHandler().canGoBack())
                getServices().getMarkdownNavigator().navigateBack();
            else
                Timber.i("Back consumed");
        }
    }

    @Override
    public final int[] getLineRange(Long noteId) {
        // A fixed {0, 0} range is returned for any note id.
        return new int[]{0, 0};
    }

    @Override
    public final void setSplitView(boolean verticalSplitEnabled, boolean updatePreferenceOnly) {

    }

    @Override
    public final boolean isSplitViewEnabled() {
        // Split view is never enabled here, and setSplitView ignores its arguments.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated viewer menu visible.
        getMenuInflater().inflate(R.menu.menu_activity_markdown_viewer, menu);
        return true;
    }

}
