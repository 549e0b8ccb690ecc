/*
 * Shows a single note or imported markdown document and hosts the fragments that render it. On
 * first creation processIntent reads the launching intent. It either checks that the data URI
 * opens and starts a MarkdownViewerFragment, or asks the repository lookup for the repository
 * given as JSON. When the lookup answers, onRepoLoaded prepares that repository's encryption and
 * opens a NoteFragment by note id or by URI. The loaded repoModel is shared state: it survives
 * recreation as Gson JSON in the instance state and gates saving and rescanning of changed notes.
 * The three presenter listeners are added in onStart and removed in onStop, so callbacks arrive
 * only while the activity is started.
 */
package org.eu.thedoc.valbenex.screens;

import timber.log.Timber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.services.BaseNoteActivity;

import app.notes.NoteIndexStore;


import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import app.notes.FileLockPresenter;
import app.notes.AddNoteUseCase;
import app.notes.NoteEventSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.sync.RepoLookupPresenter;
import app.sync.RepositoryViewModel;

import com.google.gson.Gson;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.markdownviewer.MarkdownViewerFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.eu.thedoc.valbenex.widgets.launcher.list.ListNoteWidgetProvider;
import org.eu.thedoc.valbenex.widgets.launcher.note.NoteWidgetProvider;
import org.eu.thedoc.valbenex.widgets.launcher.recent.RecentWidgetProvider;
import org.eu.thedoc.valbenex.widgets.launcher.tags.TagWidgetProvider;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import main.SearchQueryHolder;
import ui.HostCallbacks;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;
import app.widget.NoteWidgetProvider2;
import usecases.SaveNoteTask;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.PasswordDialogFragment;

public class MarkdownViewerActivity extends BaseNoteActivity implements
        HostCallbacks,
        ContainerProvider,
        NoteIndexStore,
        FileLockPresenter.FileLockListener,
        AddNoteUseCase.AddNoteCallback,
        RepoLookupPresenter.Listener,
        PasswordDialogFragment.PasswordDialogCallback,
        SearchQueryHolder {
    public DrawerLayout drawerLayout;
    public FrameLayout contentFrame;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public NavigationView rightNavigationView;

    /**
     * Null until onRepoLoaded runs or onRestoreInstanceState brings it back; in import mode it
     * stays null, so onNoteChanged and onNoteCreated do nothing there.
     */
    public RepositoryModel repoModel;
    /**
     * Non-null only while a show or hide animation of the app bar runs; setSearchEnabled reads it
     * to skip redundant requests and to cancel a running animation.
     */
    public Animator headerAnimator;

    @Override
    public final void initViews() {
        // The layout has to be inflated before any findViewById below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        contentFrame = findViewById(R.id.activity_generic_frameLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.include);
        searchView = toolbar.findViewById(R.id.searchView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rightNavigationView = findViewById(R.id.nav_view_right);
        // The left navigation view is looked up but not kept; getNavigationView hands out only the
        // right one.
        NavigationView leftNavigationView = findViewById(R.id.nav_view_left);
        setupToolbar(toolbar, "", false);

    }

    @Override
    public final void processIntent(Bundle savedInstanceState) {
        Timber.i("handleIntent savedInstanceBundle %s", savedInstanceState != null);
        // Runs only on a fresh start; after recreation the repository comes back through
        // onRestoreInstanceState instead of a new lookup.
        if (savedInstanceState == null) {
            getComponents().getPresenters().encryption.keyStore.secretKey = "";

            Intent intent = getIntent();
            // Import mode is the default; a caller must pass false explicitly to get the
            // repository path.
            boolean importable = intent.getBooleanExtra("args-import-enabled", true);
            // The URI check must pass before either branch runs. A missing data URI also throws
            // here when import is enabled, so it gets the same snackbar and finish, and no
            // fragment is started.
            if (importable || getIntent().getData() != null) {
                try {
                    // Opening and at once closing a stream checks that the URI is readable before
                    // any fragment is created.
                    getContentResolver().openInputStream(getIntent().getData()).close();
                } catch (Exception e) {
                    Timber.e(e);
                    showToast(e.toString(), "error");
                    finish();
                    return;
                }
            }
            if (importable) {
                // The viewer fragment receives the URI as a string under "args-uri".
                String uri = getIntent().getData().toString();
                FragmentNavigator navigator = (FragmentNavigator) getComponents().getNavigation().holder;
                Fragment fragment = new MarkdownViewerFragment();
                Bundle args = new Bundle();
                args.putString("args-uri", uri);
                fragment.setArguments(args);
                navigator.replaceFragment(fragment, false, true, "markdown-viewer-fragment", false);
            } else {
                String repoJsonString = intent.getStringExtra("args-repo-model");
                // A blank or absent repository extra ends the activity at once, since nothing can
                // be opened without it.
                if (EditorTextUtils.isBlank(repoJsonString)) {
                    showToast("RepoModel null", "error");
                    finish();
                } else {
                    // The lookup answers later through onRepoLoaded or onError. Those callbacks
                    // reach this activity only between onStart and onStop.
                    getComponents().getPresenters().repos.repoLookupPresenter.loadRepository(
                            getComponents().getDatabases().getMetaDatabase().getRepoDao(),
                            repoJsonString, "handleIntent");
                }
            }
        }
    }

    @Override
    public final void onRepoLoaded(RepositoryModel repoModel, String jsonRepoModel) {
        Timber.d("onGetRepoSuccess %s", repoModel.getTitle());
        this.repoModel = repoModel;
        // The view model is scoped to this activity, so its fragments that ask the same provider
        // get the same RepositoryViewModel and see the loaded repository.
        RepositoryViewModel repositoryViewModel = new ViewModelProvider(this).get(RepositoryViewModel.class);
        repositoryViewModel.setValue(repoModel);

        // load the repo's encryption keys
        switch (this.repoModel.getEncryptionMethod()) {
            case "PGP":
                getComponents().getPresenters().encryption.pgpKeyring.loadKey(this.repoModel.getTitle());
                if (!getComponents().getPresenters().encryption.pgpKeyring.hasKey()) {
                    showToast("PGP key not set!", "error");
                }
                break;
            case "E2E":
                getComponents().getPresenters().encryption.passwordCipher.setRepository(this.repoModel.getTitle());
                if (!getComponents().getPresenters().encryption.passwordCipher.isKeySet()) {
                    showToast("Encryption key not set!", "error");
                }
                break;
            case "GPG_KEYCHAIN":
                getComponents().getPresenters().encryption.openPgpService.bindService();
                break;
            case "PASSWORD":
                // For PASSWORD the dialog appears only when the key store has no key yet; the key
                // arrives later via onPasswordSubmitted.
                requestPassword();
                break;
        }

        // open the note fragment
        long noteId = getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("args-note-id")
                ? getIntent().getLongExtra("args-note-id", -1L)
                : -1L;
        if (noteId != -1) {
            int[] lineNumbers = getIntent().getIntArrayExtra("args-line-number");
            boolean editMode = getIntent().getBooleanExtra("args-edit-note", false);
            FragmentNavigator navigator = (FragmentNavigator) getComponents().getNavigation().holder;
            Bundle args = new Bundle();
            args.putLong("args-note-id", noteId);
            args.putBoolean("args-edit-mode", editMode);
            args.putIntArray("args-line-number", lineNumbers);
            Fragment fragment = new NoteFragment();
            fragment.setArguments(args);
            // The tag carries the note id, so note 42 is tagged "note-fragment-42".
            navigator.replaceFragment(fragment, false, true, "note-fragment-" + noteId, false);
        } else {
            // Without an id the note is addressed by the intent's data URI.
            String noteUri = getIntent().getData().toString();
            int[] lineNumbers = getIntent().getIntArrayExtra("args-line-number");
            boolean editMode = getIntent().getBooleanExtra("args-edit-note", false);
            FragmentNavigator navigator = (FragmentNavigator) getComponents().getNavigation().holder;
            Bundle args = new Bundle();
            args.putString("args-note-uri", noteUri);
            args.putBoolean("args-edit-mode", editMode);
            args.putIntArray("args-line-number", lineNumbers);
            Fragment fragment = new NoteFragment();
            fragment.setArguments(args);
            navigator.replaceFragment(fragment, false, true, "note-fragment-" + noteUri.length(), false);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // A failed repository lookup leaves nothing to show, so the error is reported and the
        // activity closes.
        showError(errorMessage);
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Timber.i("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is present only when onSaveInstanceState had a non-null repoModel; the JSON is
        // turned back into a RepositoryModel with Gson.
        if (savedInstanceState.containsKey("args-repo-model"))
            this.repoModel = new Gson().fromJson(savedInstanceState.getString("args-repo-model"),
                    RepositoryModel.class);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The repository is written before super so that it is part of the same saved bundle.
        if (repoModel != null)
            outState.putString("args-repo-model",
                    new Gson().toJson(repoModel));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // These three registrations must match the removals in onStop.
        getComponents().getPresenters().notes.imageImporter.addListener(this);
        getComponents().getPresenters().notes.noteSaver.addListener(this);
        getComponents().getPresenters().repos.repoLookupPresenter.addListener(this);
    }

    @Override
    public final void onStop() {
        // Each time the activity stops, all four widget provider types are asked to update, so
        // home-screen widgets show changes made here.
        updateWidgets(NoteWidgetProvider.class);
        updateWidgets(ListNoteWidgetProvider.class);
        updateWidgets(TagWidgetProvider.class);
        updateWidgets(RecentWidgetProvider.class);

        getComponents().getPresenters().notes.imageImporter.removeListener(this);
        getComponents().getPresenters().notes.noteSaver.removeListener(this);
        getComponents().getPresenters().repos.repoLookupPresenter.removeListener(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // The OpenPGP service is unbound on every destroy, whether or not the GPG_KEYCHAIN case
        // bound it.
        getComponents().getPresenters().encryption.openPgpService.unbindService();
        super.onDestroy();
    }

    @Override
    public final void onNoteChanged(Note note) {
        // Changes are saved only once a repository is known, which means never in import mode.
        if (repoModel != null) {
            NoteEventSource saver = getComponents().getPresenters().notes.fileImporter;
            // Saving runs on the file importer's executor; the note's original filename and
            // content are passed together with the request code "request-code-save-note".
            saver.executor.execute(new SaveNoteTask(saver,
                    repoModel,
                    note,
                    note.origFilename,
                    "request-code-save-note",
                    note.content
            ));
            // The rescan starts right after the save is queued, not after it finishes.
            ScanNotesService.startScan(this, repoModel.getTitle());
        }

    }

    @Override
    public final void onNoteCreated(Note note, boolean isBulk) {
        if (repoModel != null) {
            ScanNotesService.startScan(this, repoModel.getTitle());
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes whichever drawer is open. The activity is left only when both drawers
        // are closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)
                || drawerLayout.isDrawerOpen(GravityCompat.END)
        ) {
            Timber.d("closing drawers..");
            closeDrawers(true, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final NavigationView getNavigationView() {
        return rightNavigationView;
    }

    @Override
    public final void setBackVisible(boolean visible) {
        // Only the toolbar's search view is shown or hidden here.
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setHomeVisible(boolean visible) {
        // Turns the swipe-to-refresh gesture on or off.
        swipeRefreshLayout.setEnabled(visible);
    }

    @Override
    public final SearchView getSearchView() {
        return searchView;
    }

    @Override
    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /** The viewer keeps no notes-list search, so the note screen's query is not kept. */
    @Override
    public final void setSearchQuery(String query) {

    }

    /**
     * The note-property setters below store nothing, and the getters return fixed values: empty
     * strings, not hidden, and always pinned.
     */
    public final void setName(String name) {

    }

    public final void setSubtitle(String subtitle) {

    }

    public final void setSummary(String summary) {

    }

    public final void setHiddenFlag(Boolean isHidden) {

    }

    public final void setPinned(boolean isPinned) {

    }

    public final String getName() {
        return "";
    }

    public final String getSubtitle() {
        return "";
    }

    public final String getSummary() {
        return "";
    }

    public final boolean isHidden() {
        return false;
    }

    public final boolean isPinned() {
        return true;
    }

    public final void refresh() {

    }

    @Override
    public final void runWhenReady(final Runnable runnable, boolean left, boolean right) {

        // The left and right flags are ignored. The listener removes itself on the first drawer
        // close of either side, so the runnable runs once.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerClosed(View drawerView) {
                drawerLayout.removeDrawerListener(this);
                runnable.run();
            }
        });
        // Closing the end drawer is what should trigger the close event that runs the runnable.
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    public final void setLoadingState(boolean left, boolean right) {
        if (left) {
            // While the left drawer is locked, the toolbar's navigation button acts as back
            // instead of opening it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (right)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    @Override
    public final void lockDrawers(boolean left, boolean right) {
        // Locking is the same operation as entering the loading state.
        setLoadingState(left, right);
    }

    @Override
    public final void setDrawerEnabled(boolean enabled) {
        // Only the progress bar's visibility changes; the drawers are not touched.
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void unlockDrawers(boolean left, boolean right) {
        if (left) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            // Unlocking the left drawer restores the menu icon and makes the navigation button
            // open that drawer again, undoing setLoadingState.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_menu, getTheme());
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }
        if (right)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
    }

    @Override
    public final void closeDrawers(boolean left, boolean right) {
        if (left)
            drawerLayout.closeDrawer(GravityCompat.START);
        if (right)
            drawerLayout.closeDrawer(GravityCompat.END);
    }

    public final void setLocked(boolean isLocked) {
    }

    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void setToolbarMode(int mode) {
        // The mode is passed to openDrawer as a gravity, so GravityCompat.START opens the left
        // drawer.
        drawerLayout.openDrawer(mode);
    }

    @Override
    public final void setSearchEnabled(boolean enabled) {
        // Two requests are skipped: show when the bar is already visible and idle, and hide when
        // it is already GONE. A show while a hide is still running passes this check because
        // headerAnimator is set.
        if ((enabled && appBarLayout.getVisibility() == View.VISIBLE && headerAnimator == null) ||
                (!enabled && appBarLayout.getVisibility() == View.GONE)) {
            return;
        }

        if (headerAnimator != null) {
            // Cancelling also ends the old animation, and a cancelled hide sets the bar GONE in
            // its end callback. That is why the cancel comes before the bar is made visible below.
            headerAnimator.cancel();
        }

        // Calculate target values
        float targetAlpha = enabled ? 1f : 0f;
        // Hiding slides the bar up by its own height, so a 56 px bar ends at translationY -56.
        float endTranslateY = enabled ? 0f : -appBarLayout.getHeight();

        // Set initial state before animation starts
        if (enabled) {
            // A show always starts from fully transparent and pushed up, even if a cancelled hide
            // left the bar part-way.
            appBarLayout.setAlpha(0f);
            appBarLayout.setTranslationY(-appBarLayout.getHeight());
            appBarLayout.setVisibility(View.VISIBLE);
        }

        // Create component animators
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(appBarLayout, View.ALPHA, targetAlpha);
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(appBarLayout, View.TRANSLATION_Y, endTranslateY);

        // Set up animation set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translateAnimator);
        animatorSet.setDuration(300); // 300ms animation duration
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // Animation listener to handle visibility changes
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                headerAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after a hide finishes, so the bar stays laid out while it fades
                // and slides away.
                headerAnimator = null;
                if (!enabled) {
                    appBarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                headerAnimator = null;
            }
        });

        // Start animation
        animatorSet.start();
    }

    @Override
    public final FrameLayout getContainer() {
        // Fragments opened by the navigator are placed in this frame.
        return contentFrame;
    }

    /**
     * No index store is kept here: put and clear do nothing, and getIndexes returns null for every
     * tag.
     */
    @Override
    public final void putIndexes(Long tag, int[] indexes) {

    }

    @Override
    public final int[] getIndexes(Long tag) {
        return null;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void setSynced(Note note, boolean editMode) {

        // Notes open through navigation, and files are sent by type to the audio dialog, the
        // gallery or an external viewer. A file that matches none of these types does nothing.
        if (note.isNote()) {
            // A locked note cannot be opened in a repository whose encryption is "NONE", so it is
            // refused with a toast.
            if (note.isLocked() &&
                    repoModel.getEncryptionMethod().equals("NONE")) {
                showToast(getString(R.string.encyption_error_note_encrypted_repo_unencrypted), "error");
                return;
            }
            getComponents().getNavigation().openNote(note.id, editMode);
        } else if (note.isFile()) {
            if (note.isAudioFile()) {
                DialogLauncher.showAudioPlayerDialog(getSupportFragmentManager(), note.origFilename, Uri.parse(note.uri));
            } else if (note.isImageFile()) {
                // Opens the gallery with a one-item list at index 0. requireNonNull throws if
                // uri is null.
                getComponents().getNavigation().openGallery(
                        Collections.unmodifiableList(new ArrayList<>(Collections.singletonList(Objects.requireNonNull(note.uri)))),
                        0
                );
            } else if (note.isVideoFile()) {
                getComponents().getFileOpener().openLocalFile(getString(R.string.file_provider),
                        note.uri,
                        "video/*");

            } else if (note.isUnidentifiedFile()) {
                getComponents().getFileOpener().openLocalFile(getString(R.string.file_provider),
                        note.uri,
                        "");
            }
        }
    }

    @Override
    public final boolean shouldExitOnBack() {
        // Reads the double-press-to-exit setting, which counts as on when it was never set.
        return getComponents().services.getSettingsPreferences().getBoolean(R.string.prefs_misc_enable_double_press_to_exit_key, true);
    }

    /** Sends every placed widget of the provider an update, so it shows the edits made here. */
    private void updateWidgets(Class<?> widgetProviderClass) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Without an AppWidgetManager there are no widgets to update.
        if (appWidgetManager == null) {
            return;
        }
        // The IDs are those of every placed widget of that provider class; the update broadcast is
        // sent for that whole set.
        NoteWidgetProvider2.sendUpdateBroadcast(this, widgetProviderClass,
                appWidgetManager.getAppWidgetIds(new ComponentName(this, widgetProviderClass)));
    }

    /**
     * A PASSWORD repository without a key for this session asks for the password; the stored pass
     * phrase and scheme of the repository go to the dialog.
     */
    private void requestPassword() {
        if (getComponents().getPresenters().encryption.keyStore.hasKey()) {
            return;
        }
        String repoId = this.repoModel.getTitle();
        Context context = this;
        // The repository title names the preferences file, and an empty title falls back to
        // "_default_pref".
        String prefsName = repoId.isEmpty() ? "_default_pref" : repoId;
        String passPhrase = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString("prefs_encryption_pass_phrase", "");
        // The pass phrase is read under a fixed key, but the scheme key comes from a string
        // resource.
        String scheme = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(getString(R.string.prefs_encryption_pass_phrase_scheme), "");
        // The dialog reports back through onPasswordSubmitted or onPasswordCancelled.
        PasswordDialogFragment.newInstance(passPhrase, scheme, "", false, "req-code-repo-password")
                .show(getSupportFragmentManager(), "password-dialog");
    }

    @Override
    public final void onPasswordSubmitted(String password, String hash, String requestCode) {
        app.crypto.EncryptionHelper keyStore = getComponents().getPresenters().encryption.keyStore;
        // Deriving the key runs on the key store's executor as step 1, with the dialog's request
        // code passed through.
        keyStore.executor.execute(new app.tasks.MultiStepRunnable(keyStore, password, requestCode, 1));
    }

    @Override
    public final void onPasswordCancelled() {
        // Cancelling leaves the key store without a key, so encryption and decryption won't happen
        // automatically.
        showToast("Password not entered. Notes won't be auto encrypted / decrypted.", "error");
    }
}
