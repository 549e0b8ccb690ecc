/*
 * Hosts the app's main screen: the toolbar, two navigation drawers, a search view and a content
 * frame for note fragments, plus the state of the repository that is open. onCreate builds
 * collaborators and copies bundled assets, then restores a repository from saved state or looks
 * one up by name through repoLoader, whose result reaches onRepoLoaded. Each switch runs
 * clearVariablesAndUpdateRepository, which resets search state and handles the repository's
 * encryption (possibly waiting on a password dialog), and then openRepo, which checks folder
 * access, wires the drawer's LiveData, schedules syncing and applies the launching intent's
 * extras. repoModel, noteSearchModel, pendingSubFolder, startupPending and shouldGoNoteList carry
 * state between these steps. Listeners and the sync broadcast receiver are added in onStart and
 * removed in onStop, so callbacks arrive only while the screen is started.
 */
package org.eu.thedoc.valbenex.screens.common.main;

import main.SearchQueryHolder;
import com.google.gson.Gson;

import timber.log.Timber;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;

import assets.AssetInstaller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.events.ListenerRegistry;

import app.services.BaseActivity;

import org.eu.thedoc.bibtex.screens.BibTexFragment;

import org.eu.thedoc.valbenex.screens.MainActivityDialogListener;
import org.eu.thedoc.valbenex.screens.MainActivityFetchListener;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.RateAppClickListener;
import org.eu.thedoc.valbenex.screens.calendar.CalendarFragment;

import org.eu.thedoc.valbenex.screens.media.MediaFragment;

import app.core.ServiceContainer;

import app.core.AppDatabaseProvider;

import app.crypto.EncryptionHelper;
import app.tasks.MultiStepRunnable;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;



import mainscreen.MainViewModel;
import app.notes.NoteSelectionSource;
import app.notes.NoteIndexStore;
import app.notes.NoteActionCallback;

import ui.HostCallbacks;
import app.notes.ui.MainActivityView;
import app.notes.ui.MainMenuPresenter;

import app.notes.MarkdownRepository;

import fragments.ContainerProvider;

import app.notes.AddNoteUseCase;
import app.notes.AppServices;
import app.notes.NoteCopier;
import app.notes.NoteDeleter;
import app.notes.NoteChangeHub;
import app.notes.NoteInsertTask;
import app.notes.NoteScanner;

import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.common.audio.AudioRecordingService;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.PasswordDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.common.text2speech.Text2SpeechService;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteSearchModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.utils.scan.ScanGalleryService;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;
import org.eu.thedoc.valbenex.screens.PasscodeActivity;

import app.plugins.PluginItem;
import app.plugins.PluginManager;
import app.plugins.PluginReloadTask;

import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;

import app.sync.RepoLookupPresenter;
import app.sync.RepositoryViewModel;

import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;

import fragments.FragmentNavigator;

import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;

import themes.ImportTask;
import themes.ThemeImportPresenter;

import documents.DocumentFolders;

import org.eu.thedoc.valbenex.utils.tasks.recyclebin.RecycleBinCleaner;

import recyclebin.RecycleBin;

import app.markdown.editor.DocumentFiles;

import org.eu.thedoc.valbenex.screens.vcs.VCSFragment;

import org.eu.thedoc.valbenex.screens.britetec.YamlFragment;

import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecDialogFragment;

/**
 * The activity implements many callback interfaces so that the views, tasks and presenters it
 * registers with in onStart can call it directly; a large share of these callbacks end in
 * showInfoToast or in clearVariablesAndUpdateRepository.
 */
public class MainActivity extends BaseActivity implements ContainerProvider, MainMenuPresenter.MainMenuView, HostCallbacks,
        NoteIndexStore, NoteActionCallback, SearchQueryHolder,
        ThemeImportPresenter.ImportCallback, AddNoteUseCase.AddNoteCallback, NoteCopier.NoteCopyListener,
        PasswordDialogFragment.PasswordDialogCallback,
        AddNoteBottomSheetDialogFragment.Callback,
        NoteDeleter.DeleteListener,
        PluginManager.PluginListener, NoteScanner.NoteScanListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * repoPrefs (default preferences) stores the selected repository as JSON and the theme-import
     * flag, while appPrefs (settings preferences) is read for sync, recycle-bin, last-repository
     * and last-note settings.
     */
    public AppPreferences repoPrefs;
    public AppPreferences appPrefs;
    public AppDatabaseProvider databaseProvider;
    /**
     * Its listeners are told of each opened note in onNoteOpened.
     */
    public NoteSelectionSource noteListeners;
    public AppServices useCases;
    /**
     * Serves the start-up look-up, the default-repository fallback and the repository named by an
     * intent; its results arrive at repoLookupListener, added in onCreate before the first
     * look-up.
     */
    public RepoLookupPresenter repoLoader;
    /**
     * Set while the "App Folder" fallback loads, so a failure there ends the screen.
     */
    public boolean loadingDefaultRepo;
    /**
     * Assigned in onCreate; its executor runs cleanAll once at start and cleanFolder on each
     * openRepo when the recycle bin is enabled.
     */
    public RecycleBinCleaner recycleBinCleaner;
    /**
     * Supplies passwordCipher, keyStore, openPgpService and pgpKeyring, which
     * clearVariablesAndUpdateRepository picks from by the repository's encryption method; the PGP
     * service bound there is unbound in onDestroy.
     */
    public app.crypto.ServiceContainer encryptionHelper;
    public FragmentNavigator navigator;
    public ServiceContainer appComponent;
    public ThemeImportPresenter themeRepository;
    /**
     * While it reports an open listener, back presses are consumed without popping fragments or
     * arming the exit.
     */
    public ListenerRegistry backNavigationGuard;
    public MainActivityView mainViews;
    /**
     * The open repository; it stays null until the first look-up or state restore, and most
     * methods below dereference it without a check.
     */
    public RepositoryModel repoModel;
    /**
     * Holds subfolder, query, search text, encrypted filter and expanded flag; it is replaced on
     * every repository change, so none of these values carry over to another repository.
     */
    public NoteSearchModel noteSearchModel;
    /**
     * These LiveData references are kept so their old observers can be removed on a switch;
     * without that the drawer would keep receiving rows from the previous repository's database as
     * well.
     */
    public androidx.lifecycle.LiveData attributesLiveData;
    private androidx.lifecycle.LiveData savedSearchesLiveData;
    private androidx.lifecycle.LiveData recentNotesLiveData;
    /**
     * Scroll positions keyed by uid; each stored array has at least two ints. The map is saved as
     * JSON in onSaveInstanceState and read back in onCreate.
     */
    public HashMap<Long, int[]> scrollStates = new HashMap<>();
    /**
     * Created in onCreate; onProgressStart shows it only for a total of 0, and onError dismisses
     * it.
     */
    public ProgressDialog progressDialog;
    public MainViewModel viewModel;
    /**
     * True for 2000 ms after a first back press at the root with no guard; a second press in that
     * window exits.
     */
    public boolean backPressArmed = false;
    /**
     * Reset to false on every repository change.
     */
    public boolean scanComplete = false;
    public String secretKey = "";
    /**
     * Subfolder to open with the next repository: set from the last-repository setting, from an
     * intent's extras or from a switch's path, and consumed by clearVariablesAndUpdateRepository,
     * which resets it to "".
     */
    public String pendingSubFolder;
    /**
     * Marks that the launching intent's extras still have to be applied by openRepo once the right
     * repository is open.
     */
    public boolean startupPending = false;
    /**
     * Remembers whether the notes list should open while the password dialog is pending, so the
     * later openRepo from the password callbacks uses it; it is also kept across saved state.
     */
    public boolean shouldGoNoteList;
    /**
     * One thread, so plugin reloads queued in onStart run one after another in order; onDestroy
     * shuts it down.
     */
    public final java.util.concurrent.ExecutorService backgroundExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Turns sync reports into UI updates; onDestroy sets it to null and syncReceiver checks for
     * that.
     */
    public SyncListener repoListener = new SyncListener() {
        @Override
        public final void onSyncFinished(String repoUri) {
            // Each handler posts to the main thread, so the methods may be called from any thread.
            runOnUiThread(() -> {
                mainViews.swipeRefresh.setRefreshing(false);
                // Re-enables the sync button that scheduleSync disabled when it started a sync.
                setSyncEnabled(true);
            });
        }

        @Override
        public final void onSubFolderSynced(String repoUri, final String subFolder) {
            runOnUiThread(() -> {
                // Only a sync of the open repository and folder refreshes the list.
                if (repoModel != null && repoModel.getTitle().equals(repoUri) && subFolder.equals(getSubFolder())) {
                    // Rescans the open repository so the list shows the synced files.
                    refreshNotes();
                }
            });
        }

        @Override
        public final void onSyncResult(String repoUri, final String result) {
            runOnUiThread(() -> showInfoToast(result));
        }

        @Override
        public final void onSyncStateChanged(final boolean success) {
            // A failed state leaves the sync button disabled until a later report enables it.
            runOnUiThread(() -> setSyncEnabled(success));
        }
    };

    /**
     * What the sync worker reports about a repository (by its name).
     */
    public interface SyncListener {
        void onSyncFinished(String repoUri);

        void onSubFolderSynced(String repoUri, String subFolder);

        void onSyncResult(String repoUri, String result);

        void onSyncStateChanged(boolean success);
    }

    /**
     * The sync worker's broadcasts, handed to repoListener while the screen is started.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after onDestroy cleared the listener are dropped.
            if (repoListener == null) {
                return;
            }
            String repository = intent.getStringExtra("extras-repository");
            // A per-file broadcast only shows its message; any other registered action means the
            // whole sync ended. That path passes getSubFolder() as the folder, so the folder test
            // in onSubFolderSynced always matches and only the repository name decides whether the
            // list is rescanned.
            if ("broadcast-action-sync-file".equals(intent.getAction())) {
                repoListener.onSyncResult(repository, intent.getStringExtra("extras-message"));
            } else {
                repoListener.onSyncFinished(repository);
                repoListener.onSubFolderSynced(repository, getSubFolder());
            }
        }
    };

    /**
     * Puts the drawer back for the home screen: unlocks the start drawer and shows a menu icon
     * that opens it, and unlocks the end drawer when there is a details drawer. A false argument
     * leaves that side as it is; configureBackNavigation does the opposite.
     */
    public final void configureDrawerLock(boolean openDrawer, boolean hasDetailsFragment) {
        MainActivityView binding = this.mainViews;
        if (openDrawer) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);

            Drawable icon = ResourcesCompat.getDrawable(
                    binding.getContext().getResources(), R.drawable.ic_menu, binding.getContext().getTheme());
            binding.toolbar.setNavigationIcon(icon);
            binding.toolbar.setNavigationOnClickListener(
                    v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        }

        if (hasDetailsFragment) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
        }
    }

    /**
     * Scans the saved note back into the open repository's database; scan results come back
     * through onNoteScanned.
     */
    public final void saveNoteToRepo(Note note) {
        // A note without a file triggers a scan of the whole repository instead of a single note.
        if (note.uri == null) {
            ScanNotesService.startScan(this, repoModel.getTitle());
        } else {
            // The request code separates this scan from the add and duplicate scans, which use the
            // same call with other codes.
            appComponent.workspace.scheduleScan(databaseProvider.getDatabaseNamed(repoModel.getTitle()).noteDao(), repoModel,
                    note, "request-code-save-note");
        }
    }

    public final void moveNote(RepositoryModel model, Note note, boolean confirm) {
        // The check uses the open repository's method, not the one passed in: an encrypted note in
        // a repository with method "NONE" only gets a toast and is not opened.
        if (note.encrypted && repoModel.getEncryptionMethod().equals("NONE")) {
            showInfoToast("Encryption not set on repository but note encrypted.");
        } else {
            // Opens the note by id, passing confirm on as the edit-mode flag.
            getComponent().getDrawerController().openNote(note.id, confirm);
        }
    }

    /**
     * Same scan call as saveNoteToRepo with the duplicate request code.
     */
    public final void duplicateNote(Note note) {
        appComponent.workspace.scheduleScan(databaseProvider.getDatabaseNamed(repoModel.getTitle()).noteDao(), repoModel, note,
                "request-code-duplicate-note");
    }

    /**
     * The note type picked in the add-note sheet is handed to the notes list, which creates the
     * note.
     */
    @Override
    public final void onTypeSelected(String type) {
        // The tag matches the one openRepo uses when it opens the notes list; when that fragment
        // is not present the chosen type is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("notes-list");
        if (fragment instanceof NotesListFragment) {
            ((NotesListFragment) fragment).onTypeSelected(type);
        }
    }

    public final void showAddNoteSheet() {
        // The sheet receives the open repository as JSON and reports the picked type back through
        // onTypeSelected.
        AddNoteBottomSheetDialogFragment dialog = new AddNoteBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-model", new Gson().toJson(repoModel));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "add-note-bottom-sheet-dialog");
    }

    @Override
    public final void onMenuItemSelected(MenuItem item) {
        // Every drawer entry carries its value (package, request code, saved search or
        // repository as JSON) in its condensed title.
        CharSequence value = item.getTitleCondensed();
        // Recent notes are handled apart because their value is a Note object, not a string; they
        // open through setSynced in view mode.
        if (item.getGroupId() == R.id.group_recent_notes) {
            // a recent note's entry carries its note as the action view's tag
            mainViews.closeDrawers(true, false);
            setSynced((Note) item.getActionView().getTag(), false);
            return;
        }
        // A null condensed title becomes "", which the plugin branch treats as nothing to launch
        // and the attribute branch parses to -1.
        onMenuItemSelected(item.getGroupId(), item.getItemId(), value == null ? "" : value.toString());
    }

    @Override
    public final void onAddNote() {
        showAddNoteSheet();
    }

    @Override
    public final void onRefresh() {
        // A manual refresh is immediate, so it syncs even when the background-only setting is on.
        scheduleSync(repoModel, true);
    }

    @Override
    public final void onOpenSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public final void onClose() {
        onBackPressed();
    }

    @Override
    public final void onRecycleBinClicked() {
        mainViews.closeDrawers(true, false);
        // Takes the same path as the drawer's recycle-bin entry, so both open the bin fragment the
        // same way.
        onMenuItemSelected(R.id.group_maintenance, R.id.nav_menu_recycler_bin, "");
    }

    /**
     * Routes a drawer action by group, then by item id, with actionValue holding the entry's extra
     * data. Most branches open a fragment through the navigator, keyed by a tag so an existing
     * instance can be restored; unknown groups and ids do nothing.
     */
    public final void onMenuItemSelected(int groupId, int itemId, String actionValue) {
        if (groupId == R.id.group_actions) {
            if (itemId == R.id.nav_menu_repository) {
                navigator.restoreFragmentByTag(new RepositoryFragment(), "repository-fragment");

            } else if (itemId == R.id.nav_menu_git) {
                Bundle bundle = new Bundle();
                // The version-control screen gets the open repository as JSON in its arguments.
                bundle.putString("args-repo-model", new Gson().toJson(repoModel));
                Fragment fragment = new VCSFragment();
                fragment.setArguments(bundle);
                navigator.restoreFragmentByTag(fragment, "vcs-fragment");

            } else if (itemId == R.id.nav_menu_media) {
                navigator.restoreFragmentByTag(new MediaFragment(), "media-fragment");

            } else if (itemId == R.id.nav_menu_calendar) {
                Fragment fragment = new CalendarFragment();
                fragment.setArguments(new Bundle());
                navigator.restoreFragmentByTag(fragment, "calendar-fragment");

            } else if (itemId == R.id.nav_menu_bibtex) {
                Bundle bundle = new Bundle();
                bundle.putString("args-repo-model", new Gson().toJson(repoModel));
                Fragment fragment = new BibTexFragment();
                fragment.setArguments(bundle);
                navigator.restoreFragmentByTag(fragment, "bib-tex-fragment");
            }
        } else if (groupId == R.id.group_yaml) {
            // In this group, itemId -1 opens the editor. itemId 0 opens one attribute, with
            // actionValue parsed as its id (-1 authors, -2 tags), and a non-numeric value gives -1.
            if (itemId == -1) {
                // edit attributes
                BriteTecDialogFragment dialog = new BriteTecDialogFragment();
                dialog.setArguments(new Bundle());
                dialog.show(getSupportFragmentManager(), "yaml-attributes-dialog");
            } else if (itemId == 0) {
                // open attribute
                int requestCode = -1;
                try {
                    // For example "-2" gives -2 (tags) and "abc" keeps the default -1.
                    requestCode = Integer.parseInt(actionValue);
                } catch (NumberFormatException ignored) {
                }
                Fragment fragment = new YamlFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("args-id", requestCode);
                fragment.setArguments(bundle);
                navigator.replaceFragment(fragment, true, false, "yaml-fragment", true);
            }
        } else if (groupId == R.id.group_saved_searches) {
            if (itemId == -1) {
                // edit saved search
                SavedSearchDialogFragment dialog = new SavedSearchDialogFragment();
                dialog.setArguments(new Bundle());
                dialog.show(getSupportFragmentManager(), "saved-search-dialog");
            } else if (itemId == 0) {
                mainViews.searchView.setVisibility(View.VISIBLE);
                mainViews.searchView.setIconified(false);
                // The saved query (the search's uid) is submitted at once, as if the user had pressed search.
                SortableItemModel search = new Gson().fromJson(actionValue, SortableItemModel.class);
                // Submitting at once makes the search view's query listener run the search right
                // away; the uid stands in as the query text.
                mainViews.searchView.setQuery(search.uid, true);
                mainViews.closeDrawers(true, false);
            }

        } else if (groupId == R.id.group_plugins) {
            // Id -1 is the "Get More" entry added last by populatePluginMenu; id 0 marks a plugin,
            // whose package name is the condensed title.
            if (itemId == -1) {
                // open play store
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            } else if (itemId == 0) {
                // A plugin added without a package name reaches here as "" and is ignored.
                if (actionValue.isEmpty()) return;
                // For a package that is not installed there is no launch intent, so
                // startActivity(null) throws and the catch opens the market details page for that
                // package instead.
                Intent app = getPackageManager().getLaunchIntentForPackage(actionValue);
                try {
                    startActivity(app);
                } catch (Exception e2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + actionValue)));
                }
            }
        } else if (groupId == R.id.group_repository) {
            // itemId -1 is "show all"; the other entries carry their repository as JSON.
            mainViews.closeDrawers(true, false);
            if (itemId == -1) {
                navigator.restoreFragmentByTag(new RepositoryFragment(), "repository-fragment");
            } else {
                // The entry's JSON becomes the repository to open, and the notes list is shown for
                // it.
                RepositoryModel repository = new Gson().fromJson(actionValue, RepositoryModel.class);
                clearVariablesAndUpdateRepository(repository, null, "onRepositorySelected", true);
            }
        } else if (groupId == R.id.group_maintenance) {

            if (itemId == R.id.nav_menu_recycler_bin) {
                Fragment fragment = new BinFragment();
                fragment.setArguments(new Bundle());
                navigator.restoreFragmentByTag(fragment, "recycle-bin-fragment");
            }
        }
    }

    /**
     * Used while a screen is stacked over the notes list: the start drawer is locked closed and
     * the toolbar shows a back arrow. hasDetailsFragment also locks the end drawer; false
     * arguments leave a side unchanged.
     */
    public final void configureBackNavigation(boolean goUp, boolean hasDetailsFragment) {
        MainActivityView binding = this.mainViews;
        if (goUp) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

            Drawable icon = ResourcesCompat.getDrawable(
                    binding.getContext().getResources(), R.drawable.ic_back_arrow, binding.getContext().getTheme());
            binding.toolbar.setNavigationIcon(icon);
            binding.toolbar.setNavigationOnClickListener(v -> {
                // The back arrow is reported to the view's listeners as a close.
                for (MainMenuPresenter.MainMenuView listener : binding.listeners) {
                    listener.onClose();
                }
            });
        }
        if (hasDetailsFragment) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    /**
     * A null note is ignored; otherwise the choice goes to the view model.
     */
    public final void onNoteChosen(Note note) {
        if (note != null) {
            viewModel.chooseNote(note);
        }
    }

    public final void onNoteOpened(Note note) {
        mainViews.closeDrawers(false, true);
        // Every registered selection listener receives the opened note, in list order.
        for (NoteSelectionSource.NoteSelectionListener listener : noteListeners.listeners) {
            listener.onNoteSelected(note);
        }
    }

    @Override
    public final void onNoteCreated(Note note, boolean redirect) {
        Timber.d("Created %s", note.origFilename);
        showInfoToast("Created " + note.title);

        // The request code records whether the new note should be opened after its scan
        // ("add-note-open") or only listed ("add-note").
        appComponent.workspace.scheduleScan(databaseProvider.getDatabaseNamed(repoModel.getTitle()).noteDao(), repoModel, note,
                redirect ? "request-code-add-note-open" : "request-code-add-note");

    }

    public final void showSnackbar(String message) {
        this.showInfoToast(message);
    }

    /**
     * Any task error ends up here: it is logged, shown as "Error: ..." and both the progress
     * dialog and the loading bar are hidden.
     */
    public final void onError(String error) {
        Timber.e(error);
        this.showInfoToast("Error: " + error);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setLoadingVisible(false);
    }

    public final void refreshNotes() {
        // Rescans the whole open repository by name, not a single folder.
        ScanNotesService.startScan(this, repoModel.getTitle());
    }

    public final void refreshRepo(RepositoryModel repoModel) {
        // Not immediate, so with auto sync and background-only both on no sync starts.
        scheduleSync(repoModel, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The app lock: past the lock timeout the passcode screen comes first.
        PasscodeActivity.lockIfTimedOut(this);

        // Every addListener here has a matching removeListener in onStop; adding a listener
        // without its removal would keep this activity reachable after it stops.
        mainViews.addListener(this);
        appComponent.workspace.addListener(this);
        useCases.noteSaver.addListener(this);
        useCases.noteActions.addListener(this);
        useCases.noteDeleter.addListener(this);
        themeRepository.addListener(this);
        getComponent().getPluginManager().addListener(this);
        // Both actions reach syncReceiver; RECEIVER_NOT_EXPORTED limits delivery to broadcasts
        // from this app.
        IntentFilter syncFilter = new IntentFilter("broadcast-action-sync-finished");
        syncFilter.addAction("broadcast-action-sync-file");
        androidx.core.content.ContextCompat.registerReceiver(this, syncReceiver, syncFilter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        setLoadingVisible(false);

        MarkdownRepository markdownService = getComponent().getMarkdownService();

        // Assigns the saved theme to the markdown service and logs its name in one expression.
        Timber.i("Markdown theme: %s", (markdownService.model =
                appPrefs.getMarkdownTheme()).getName());
        // the drawer's plugin list
        backgroundExecutor.execute(new PluginReloadTask(getComponent().getPluginManager(), false));

        // The audio and speech services are started on every onStart; onDestroy sends each a stop
        // broadcast.
        startService(new Intent(this, AudioRecordingService.class));
        startService(new Intent(this, AudioPlayerService.class));
        startService(new Intent(this, Text2SpeechService.class));

    }

    public final void onScanStarted() {
        // The toast and loading bar are shown before the immediate sync request.
        showInfoToast("Scanning notes...");
        setLoadingVisible(true);
        scheduleSync(this.repoModel, true);
    }

    /**
     * Decides between a real sync and an instant "finished" report. With auto sync on (default
     * true) and background-only on (default false), a non-immediate request calls
     * onSyncFinished(""), which only stops the spinner and enables the button. Every other case
     * disables the button and requests a sync of the repository, and the finished broadcast
     * enables it again.
     */
    public final void scheduleSync(RepositoryModel repoModel, boolean isImmediate) {
        boolean hasSyncEnabled = appPrefs.getBoolean(
                getString(R.string.pref_sync_auto_enable),
                true);

        boolean hasSyncOnlyBackground = appPrefs.getBoolean(
                getString(R.string.pref_sync_only_bkg),
                false);
        boolean backgroundOnly = hasSyncEnabled && hasSyncOnlyBackground;
        if (!isImmediate && backgroundOnly) {
            repoListener.onSyncFinished("");
        } else {
            setSyncEnabled(false);
            SyncWorker.requestManualSync(this, repoModel.getTitle(), null, true, true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Timber.i("Trying to stop tasks");
        // The stop flag is on the app's one scanner, so it affects every scan and not just this
        // activity's.
        appComponent.workspace.stopRequested = true;
        // The stop flag is set before the listeners are removed, so scans still running can see
        // it.
        mainViews.removeListener(this);
        appComponent.workspace.removeListener(this);
        useCases.noteSaver.removeListener(this);
        useCases.noteActions.removeListener(this);
        useCases.noteDeleter.removeListener(this);
        themeRepository.removeListener(this);
        getComponent().getPluginManager().removeListener(this);
        unregisterReceiver(syncReceiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets a queued plugin reload finish but accepts no new tasks.
        backgroundExecutor.shutdown();
        encryptionHelper.openPgpService.unbindService();

        // Cleared so sync broadcasts still in flight are dropped by syncReceiver.
        repoListener = null;

        Timber.i("sending stop recording service broadcast");
        // Each service started in onStart, and the gallery scan service, is asked to stop by a
        // broadcast action on the application context.
        Intent recorderIntent = new Intent();
        recorderIntent.setAction("ACTION_SERVICE_RECORDER_STOP_SERVICE");
        getApplicationContext().sendBroadcast(recorderIntent);

        Timber.i("sending stop player service broadcast");
        Intent playerIntent = new Intent();
        playerIntent.setAction("ACTION_SERVICE_PLAYER_STOP_SERVICE");
        getApplicationContext().sendBroadcast(playerIntent);

        Timber.i("sending stop tts service broadcast");
        Intent ttsIntent = new Intent();
        ttsIntent.setAction("ACTION_SERVICE_TTS_STOP_SERVICE");
        getApplicationContext().sendBroadcast(ttsIntent);

        Timber.i("sending stop scan gallery service broadcast");
        Intent scanIntent = new Intent();
        scanIntent.setAction("ACTION_SERVICE_SCAN_GALLERY_STOP_SERVICE");
        getApplicationContext().sendBroadcast(scanIntent);

    }

    /**
     * After notes are inserted, the gallery scan service starts for the open repository.
     */
    public final void onNotesInserted(int count) {
        Timber.i("%s notes insert success", count);
        Intent intent = new Intent(this, ScanGalleryService.class);
        intent.setAction("ACTION_SERVICE_SCAN_GALLERY_START");
        intent.putExtra("EXTRAS_REPOSITORY", repoModel.getTitle());
        startService(intent);
    }

    /**
     * A scanned note is stored. An encrypted note is kept encrypted only when saving note content
     * is turned off; the preference defaults to true.
     */
    @Override
    public final void onNoteScanned(Note note, String code) {
        // A null result (nothing parsed) is ignored.
        if (note != null) {
            Timber.d("Parsed %s note, subFolder: %s", note.title, note.subfolder);
            boolean saveNoteContent = appPrefs.getBoolean("prefs_encryption_save_note_content", true);
            // For example, an encrypted note with the content setting on (default) gives false;
            // with it off gives true.
            boolean keepEncrypted = note.encrypted && !saveNoteContent;
            // Each scanned note gets its own NoteChangeHub, whose executor runs the insert with
            // the scan's code.
            NoteChangeHub saveTask = new NoteChangeHub();
            saveTask.executor.execute(new NoteInsertTask(saveTask,
                    databaseProvider.getDatabaseNamed(repoModel.getTitle()).noteDao(), note, keepEncrypted, code));
        }
    }

    @Override
    public final void onScanError(String error) {
        onError(error);
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onUidFound(String uid) {
    }

    @Override
    public final void onNotesDeleted(String repoUri, ArrayList uris) {
    }

    /**
     * Only a total of 0 shows the dialog, as an indeterminate one that cannot be cancelled; any
     * other total shows nothing here, and onError dismisses it.
     */
    public final void onProgressStart(int totalAssets) {
        if (totalAssets == 0) {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public final void updateProgressMessage(String progress) {
        // Updates arriving while the dialog is hidden are dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Processing " + progress);
        }
    }

    /**
     * Results of the repository look-ups made by name (at start and for the default repository).
     */
    public final RepoLookupPresenter.Listener repoLookupListener = new RepoLookupPresenter.Listener() {
        @Override
        public final void onRepoLoaded(RepositoryModel repo, String tag) {
            // The tag passed with the look-up is not used here; every success goes to the same
            // path.
            MainActivity.this.onRepoLoaded(repo);
        }

        @Override
        public final void onError(String error) {
            onRepoLookupFailed(error);
        }

        @Override
        public final void onMessage(String message) {
            showInfoToast(message);
        }
    };

    /**
     * A successful load clears the fallback flag, so a later failed look-up tries the default
     * repository again instead of closing.
     */
    public final void onRepoLoaded(RepositoryModel repoModel) {
        loadingDefaultRepo = false;
        clearVariablesAndUpdateRepository(repoModel, null, "onGetRepoSuccess", true);
        // The bundled themes are imported once; onImported sets the flag, so an import that never
        // reports success runs again on the next load.
        if (!repoPrefs.getBoolean("IMPORTED_THEME_MODELS_FROM_ASSET", false)) {
            AppMetaDatabase database = databaseProvider.getMetaDatabase();
            themeRepository.executor.execute(new ImportTask(listThemeAssets(), themeRepository, database));
        }
    }

    /**
     * The bundled markdown themes (assets/themes), copied to the cache so they can be read by uri.
     */
    private List<Uri> listThemeAssets() {
        // Unlike the copies in onCreate, every theme file is overwritten on each call. On an
        // IOException the uris copied so far are returned.
        List<Uri> uris = new ArrayList<>();
        try {
            File dir = new File(getCacheDir(), "themes");
            dir.mkdirs();
            for (String name : getAssets().list("themes")) {
                File target = new File(dir, name);
                DocumentFiles.copyStream(getAssets().open("themes/" + name), new FileOutputStream(target));
                uris.add(Uri.fromFile(target));
            }
        } catch (IOException e) {
            Timber.e(e);
        }
        return uris;
    }

    /**
     * The named repository could not be loaded: the default one is tried, and when that fails too
     * the screen closes with the error.
     */
    public final void onRepoLookupFailed(String error) {
        // Example: a named repository fails, the flag is false, so "App Folder" is looked up with
        // the flag set; if that fails too, the screen closes.
        if (loadingDefaultRepo) {
            showErrorAndFinish(error);
        } else {
            onLoadDefaultRepo(error);
        }
    }

    public final void onLoadDefaultRepo(String repo) {
        // The argument is the failure message, shown ahead of the fallback notice.
        showInfoToast(repo + " . Loading default repo - AppFolder");
        Timber.e("loading default repo %s", repo);
        // Stores "App Folder" under the backup-name setting before the look-up.
        appPrefs.putString(R.string.settings_key_backup_name, "App Folder");
        loadingDefaultRepo = true;
        repoLoader.loadRepository(databaseProvider.getMetaDatabase().getRepoDao(), "App Folder", "getRepoFailureMainAct");
    }

    public final void setCurrentRepo(RepositoryModel model) {
        clearVariablesAndUpdateRepository(model, null, "setCurrentRepo", true);
    }

    /**
     * Switches the screen to a repository: stops scans, drops the previous key, resets search and
     * drawer state, persists the choice, then handles encryption. For PASSWORD without a key it
     * stops and waits for the dialog; every other case calls openRepo at once. The callee is only
     * logged.
     */
    public final void clearVariablesAndUpdateRepository(RepositoryModel repoModel, String subFolder, String callee,
                                                        boolean shouldLoaded) {
        Timber.i("repo change > %s, action %s", repoModel.getTitle(), callee);
        // A given subfolder is opened instead of the one kept from a fresh start.
        if (subFolder != null) {
            pendingSubFolder = subFolder;
        }
        // Runs while this.repoModel still names the previous repository, so the log shows the old
        // name.
        stopBgTasks();
        // The cipher and the old secret key are reset before the new repository's method is
        // handled below.
        encryptionHelper.passwordCipher.setRepository(repoModel.getTitle());
        EncryptionHelper passwordEncryption = encryptionHelper.keyStore;
        if (passwordEncryption.secretKey != null) {
            passwordEncryption.secretKey = null;
            Timber.d("cleared secret key");
        }
        // pendingSubFolder is used once, by the first clearVariablesAndUpdateRepository after a fresh start, and is then
        // reset. Later switches start with an empty subfolder, and a null value also becomes "".
        noteSearchModel = new NoteSearchModel(pendingSubFolder != null ? pendingSubFolder : "");
        pendingSubFolder = "";
        scanComplete = false;
        // The search view is emptied and collapsed to match the new, empty search model.
        mainViews.searchView.setQuery("", false);
        mainViews.searchView.setIconified(true);
        setLoadingVisible(true);

        this.repoModel = repoModel;
        // The screens read the open repository from the activity's view model.
        new ViewModelProvider(this).get(RepositoryViewModel.class).setValue(repoModel);
        MainActivityView binding = this.mainViews;
        if (binding.leftNavView != null) {
            // the bibtex entry is hidden while the repository has no bibtex path
            String bibTexPath = repoModel.getBibTex();
            boolean hideBibTex = true;
            int index = 0;
            while (index < bibTexPath.length()) {
                int codePoint = bibTexPath.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    hideBibTex = false;
                    break;
                }
                index += Character.charCount(codePoint);
            }
            binding.leftNavView.getMenu()
                    .findItem(R.id.nav_menu_bibtex)
                    .setVisible(!hideBibTex);
            // The check is exact and case-sensitive: only "GIT" shows the entry.
            boolean hideGit = !repoModel.getSyncMechanism().equals("GIT");
            binding.leftNavView.getMenu()
                    .findItem(R.id.nav_menu_git)
                    .setVisible(!hideGit);
        }
        // Set before the getCurrentDatabase calls here and in openRepo.
        databaseProvider.workspaceName = repoModel.getTitle();
        // the drawer's attribute entries follow the open repository's attributes
        if (attributesLiveData != null) attributesLiveData.removeObservers(this);
        attributesLiveData = databaseProvider.getCurrentDatabase().yamlAttributeDao().observeAll();
        attributesLiveData.observe(this, new app.callbacks.MenuPopulateObserver(this, 1));

        // Saved as JSON in the default preferences.
        repoPrefs.putString("prefs_selected_repo", new Gson().toJson(repoModel));
        boolean canProceed;
        switch (repoModel.getEncryptionMethod()) {
            // The stored pass phrase and scheme are read from the repository's own preference
            // file, named by its title or "_default_pref" for an empty title, and handed to the
            // dialog. openRepo then waits for onPasswordSubmitted or onPasswordCancelled.
            case "PASSWORD":
                if (!encryptionHelper.keyStore.hasKey()) {
                    Timber.d("asking for password");
                    canProceed = false;
                    String repoId = this.repoModel.getTitle();
                    Timber.i("creating instance...");
                    String passPhrasePrefId = "prefs_encryption_pass_phrase";
                    String ppValue = this.getSharedPreferences(
                            repoId.isEmpty() ? "_default_pref" : repoId,
                            Context.MODE_PRIVATE).getString(passPhrasePrefId, "");
                    String scheme = this.getSharedPreferences(
                            repoId.isEmpty() ? "_default_pref" : repoId,
                            Context.MODE_PRIVATE).getString(getString(R.string.prefs_encryption_pass_phrase_scheme), "");
                    PasswordDialogFragment.newInstance(ppValue, scheme, "", false, "req-code-repo-password")
                            .show(getSupportFragmentManager(), "password-dialog");
                } else {
                    Timber.d("secret key set");
                    canProceed = true;
                }
                break;

            case "GPG_KEYCHAIN":
                // The service bound here is unbound in onDestroy.
                encryptionHelper.openPgpService.bindService();
                canProceed = true;
                break;

            case "PGP":
                // the repository's key file, as the viewer loads it
                encryptionHelper.pgpKeyring.loadKey(repoModel.getTitle());
                canProceed = true;
                break;

            // Any other method, such as "NONE", opens without a key.
            default:
                canProceed = true;
                break;
        }

        if (canProceed) {
            openRepo(shouldLoaded);
        } else {
            // Kept for the password callbacks, which call openRepo(shouldGoNoteList).
            shouldGoNoteList = shouldLoaded;
        }
    }

    /**
     * Only sets the shared stop flag and logs the repository; no sync is cancelled here.
     */
    private void stopBgTasks() {
        Timber.i("Trying to stop tasks");
        appComponent.workspace.stopRequested = true;
        String repoId = this.repoModel == null ? "" : this.repoModel.getTitle();
        if (repoId != null && !repoId.isEmpty()) {
            Timber.i("Trying to stop sync for repo: %s", repoId);
        }
    }

    /**
     * Shows the message, then closes the screen: used when the repository cannot be loaded.
     */
    public final void showErrorAndFinish(String message) {
        showInfoToast(message);
        finish();
    }

    /**
     * Records that the user rated the app, so the rating prompt is not offered again, and leaves.
     */
    public static void markRatedApp(MainActivity activity) {
        activity.getSharedPreferences("_default_pref", Context.MODE_PRIVATE).edit()
                .putBoolean(activity.getString(R.string.prefs_user_rated_app), true).apply();
        activity.finish();
    }

    /**
     * The entered password derives the repository's PASSWORD key for this session, then the
     * repository opens as it would have without a password.
     */
    @Override
    public final void onPasswordSubmitted(String password, String hash, String requestCode) {
        // The key is derived on the key store's executor while openRepo runs right away on this
        // thread, so opening does not wait for the key.
        encryptionHelper.keyStore.executor.execute(new MultiStepRunnable(encryptionHelper.keyStore, password, requestCode, 1));
        openRepo(shouldGoNoteList);
    }

    @Override
    public final void onPasswordCancelled() {
        onPasswordSkipped();
    }

    public final void onPasswordSkipped() {
        // The repository still opens; only the notes' automatic encryption and decryption are left
        // out.
        this.showInfoToast(
                "Password not entered. Notes won't be auto encrypted / decrypted.");
        this.openRepo(shouldGoNoteList);
    }


    /**
     * These accessors read and write the current noteSearchModel, which each repository change
     * replaces.
     */
    public final void setSubFolder(String subFolder) {
        Timber.d("set subFolder: %s", subFolder);
        this.noteSearchModel.subFolder = subFolder;
    }

    public final String getSubFolder() {
        Timber.d("get subFolder: %s", this.noteSearchModel.subFolder);
        return this.noteSearchModel.subFolder;
    }

    @Override
    public final void setSearchQuery(String query) {
        this.noteSearchModel.query = query;
    }

    public final String getSearchQuery() {
        return this.noteSearchModel.query;
    }


    public final void setEncryptedFilter(Boolean isEncryptedFilter) {
        this.noteSearchModel.encrypted = isEncryptedFilter;
    }

    public final boolean isEncryptedFilter() {

        return this.noteSearchModel.encrypted;

    }

    public final void setSearchText(String searchText) {
        noteSearchModel.searchText = searchText;
    }

    public final String getSearchText() {
        return noteSearchModel.searchText;
    }

    public final void setSyncEnabled(boolean isEnabled) {
        this.mainViews.syncButton.setEnabled(isEnabled);
    }

    public final void openRepo(boolean shouldGoNoteList) {
        if (!this.repoModel.getUri().startsWith("file://")) {
            ContentResolver contentResolver = getContentResolver();
            Uri folderUri = Uri.parse(this.repoModel.getUri());
            boolean usableFolder = false;
            for (UriPermission uriPermission : contentResolver.getPersistedUriPermissions()) {
                if (uriPermission.getUri().equals(folderUri)) {
                    usableFolder = true;
                    break;
                }
            }

            if (!usableFolder) {
                String text = "Error: Grant storage permission for repository " + this.repoModel.getTitle();
                showInfoToast(text);
                Intent folderIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                folderIntent.putExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI, folderUri);
                folderIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(folderIntent, 302);
                return;
            }

        }

        // the drawer's saved searches and recent notes follow the open repository
        if (savedSearchesLiveData != null) savedSearchesLiveData.removeObservers(this);
        savedSearchesLiveData = databaseProvider.getCurrentDatabase().savedSearchDao().loadAll();
        savedSearchesLiveData.observe(this, new app.callbacks.SavedSearchMenuObserver(this, 1));
        if (recentNotesLiveData != null) recentNotesLiveData.removeObservers(this);
        recentNotesLiveData = databaseProvider.getCurrentDatabase().noteDao().observeAll();
        recentNotesLiveData.observe(this, new app.callbacks.MenuUpdateObserver(this, 2));
        // Not immediate, so the background-only setting can skip this start-up sync.
        scheduleSync(this.repoModel, false);
        String minutes = appPrefs.getString(
                getString(R.string.pref_sync_auto_interval));
        int pollInterval = 60;
        try {
            // For example "15" gives 15 minutes (900 s); a missing or non-numeric value, including
            // null, keeps 60 minutes (3600 s).
            pollInterval = Integer.parseInt(minutes);
        } catch (NumberFormatException ignored) {

        }
        // register the sync account and its periodic sync
        int pollSeconds = pollInterval * 60;
        String authority = getString(R.string.repo_provider);
        String accountName = getString(R.string.app_name);
        Account account = new Account(accountName, "sync.example");
        AccountManager accountManager = (AccountManager) getSystemService("account");
        try {
            // addAccountExplicitly returns false when the account already exists, so the periodic
            // sync is only set up the first time and a later interval change is not applied here.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, authority, 1);
                ContentResolver.setSyncAutomatically(account, authority, true);
                ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, pollSeconds);
            } else {
                Timber.w("Error creating account");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        List<PeriodicSync> periodicSyncs = ContentResolver.getPeriodicSyncs(account, authority);
        // With exactly one periodic sync its period is logged in minutes, otherwise 0.
        Timber.d("periodic sync active: %s, pollInterval: %s min", periodicSyncs.size(),
                periodicSyncs.size() == 1 ? periodicSyncs.get(0).period / 60L : 0L);

        boolean enable = appPrefs.getBoolean("prefs_recycle_bin_enable", true);
        Timber.i("%s recycle bin", enable ? "Enabled" : "Disabled");
        // The recycle-bin switch is a static value, so it applies to every repository until the
        // next openRepo sets it.
        RecycleBin.enabled = enable;
        int days = appPrefs.getInt(7, "prefs_recycle_bin_days");
        // A day count of 0 or less turns off the cleanup even when the bin is enabled.
        if (enable && days > 0) {
            RecycleBinCleaner task = this.recycleBinCleaner;
            // The repository is copied to a local so the queued cleanup keeps working on this one
            // even if repoModel changes first.
            RepositoryModel repo = this.repoModel;
            task.executor.execute(() -> RecycleBinCleaner.cleanFolder(this,
                    DocumentFolders.getOrCreateDirectory(this, Uri.parse(repo.getUri()), "recycle-bin"), days));
        }

        if (shouldGoNoteList) {
            // Cleared first so the notes list opens once per request.
            this.shouldGoNoteList = false;
            Timber.i("to toNotesList fragment ...");

            navigator.openFragment(new NotesListFragment(), "notes-list");
        }

        String prefId = this.repoModel.getTitle();

        Timber.i("creating instance...");
        // Same file naming as the password settings: the repository's title, or "_default_pref"
        // for an empty one.
        prefId = prefId.isEmpty() ? "_default_pref" : prefId;
        if (appPrefs.getBoolean("prefs_repo_load_last_note", false)) {
            long lastAccessedNoteUid = getSharedPreferences(
                    prefId,
                    Context.MODE_PRIVATE)
                    .getLong(
                            "prefs_last_accessed_note",
                            -1L);

            // -1 means no note was saved for this repository.
            if (lastAccessedNoteUid != -1L) {
                getComponent().getDrawerController().openNote(lastAccessedNoteUid, false);
            }

            Timber.d("loadLastOpenedNote with id : %s", lastAccessedNoteUid);
        }


        // startupPending is set on a fresh start in onCreate (and by onNewIntent) and is cleared by
        // the openRepo of the intent's repository.
        if (startupPending) {
            Intent intent = getIntent();
            // A folder shortcut or a widget names its repository by title. Another one than the
            // start repository opens in its place, at the named folder, and this block runs again
            // once it is open; the extra is dropped so a failed look-up does not ask again.
            String repository = intent != null ? intent.getStringExtra("extras-repository") : null;
            if (repository != null && !repository.equals(repoModel.getTitle())) {
                intent.removeExtra("extras-repository");
                pendingSubFolder = intent.getStringExtra("extras-subfolder");
                repoLoader.loadRepository(databaseProvider.getMetaDatabase().getRepoDao(), repository, "onCreateMainAct");
                return;
            }
            // Cleared only after the intent's repository is the open one, so its folder and search
            // apply to the right repository.
            this.startupPending = false;

            if (intent != null) {
                String subFolder = intent.getStringExtra("extras-subfolder");
                if (subFolder != null) {
                    // Overrides the subfolder that noteSearchModel was created with on this
                    // switch.
                    setSubFolder(subFolder);
                }
                // The focus-search launcher shortcut opens the search view ready for typing.
                if (intent.getBooleanExtra("extras-focus-search-view", false)) {
                    mainViews.searchView.setVisibility(View.VISIBLE);
                    mainViews.searchView.setIconified(false);
                }
                // The tag widget's row: the list searches for its tag, which the search view shows.
                String search = intent.getStringExtra("extras-search-string");
                if (search != null) {
                    setSearchQuery(search);
                    mainViews.searchView.setQuery(search, false);
                }
            }

        }

    }

    @Override
    public final void onPluginsLoaded(ArrayList<PluginItem> pluginItems, boolean refresh) {
        // The refresh flag is ignored; the menu is rebuilt each time.
        populatePluginMenu(pluginItems);
    }

    /**
     * Rebuilds the plugin group from scratch: each plugin gets item id 0 and order 1 with its
     * package name as condensed title, then "Get More" gets id -1 and order 2 so it stays last.
     * onMenuItemSelected relies on these ids and titles.
     */
    public final void populatePluginMenu(List<PluginItem> plugins) {
        MainActivityView binding = this.mainViews;
        binding.pluginsMenu.clear();
        for (PluginItem model : plugins) {
            MenuItem item = binding.pluginsMenu.add(R.id.group_plugins, 0, 1,
                    model.getTitle());
            Context context = binding.getContext();
            Drawable icon;
            if (model.getPackageName() != null) {
                try {
                    icon = context.getPackageManager().getApplicationInfo(model.getPackageName(), 128)
                            .loadIcon(context.getPackageManager());
                } catch (Exception e) {
                    Timber.e(e);
                    // A package whose info or icon cannot be loaded still gets an entry, without
                    // an icon.
                    icon = null;
                }
            } else {
                icon = null;
            }
            item.setIcon(icon);
            item.setTitleCondensed(model.getPackageName());
        }
        binding.pluginsMenu.add(R.id.group_plugins, -1, 2,
                "Get More").setIcon(R.drawable.ic_add);
        Timber.i("nav > populated plugins");
    }


    public final void loadAppFolderRepo() {
        // The "App Folder" name must match the repository loaded in onLoadDefaultRepo. Its result
        // goes to its own listener, which keeps the shown screen and closes it on failure.
        RepoLookupPresenter appFolderLoader = new RepoLookupPresenter();
        appFolderLoader.addListener(new MainActivityFetchListener(this));
        appFolderLoader.loadRepository(databaseProvider.getMetaDatabase().getRepoDao(), "App Folder", null);
    }

    @Override
    public final void onImported() {
        Timber.i("import markdown themes");
        // Checked in onRepoLoaded so the bundled themes are not imported again.
        repoPrefs.putBoolean("IMPORTED_THEME_MODELS_FROM_ASSET", Boolean.TRUE);
    }

    @Override
    public final void setSynced(Note note, boolean editMode) {
        // Opens the note through moveNote, which also runs its encryption check.
        moveNote(repoModel, note, editMode);
    }

    @Override
    public final void clear() {
        // Dropping all scroll positions means every note list starts at the top.
        clearScrollStates();
    }

    /**
     * Another repository was picked (with the folder to open in it): it replaces the open one.
     */
    @Override
    public final void onNoteRenamed(RepositoryModel repository, String path) {
        clearVariablesAndUpdateRepository(repository, path, "switchRepository", true);
    }

    /**
     * The open repository's settings changed: they are applied without leaving the shown screen.
     */
    @Override
    public final void onNoteClicked(RepositoryModel repository) {
        clearVariablesAndUpdateRepository(repository, null, "onRepositoryUpdated", false);
    }

    /**
     * The open repository is gone: the default one is loaded again.
     */
    @Override
    public final void onCancelled() {
        loadAppFolderRepo();
    }

    public final void clearScrollStates() {
        Timber.i("clearing scroll state for notes");
        scrollStates.clear();
    }

    @Override
    public final void putIndexes(Long uid, int[] value) {
        // value must have at least two elements, because both are read here and in getIndexes.
        Timber.i("saving scroll state %s %s for uid %s", value[0], value[1], uid);
        scrollStates.put(uid, value);
    }

    @Override
    public final int[] getIndexes(Long uid) {
        int[] currentState = new int[]{0, 0};
        if (scrollStates != null && scrollStates.containsKey(uid)) {
            currentState = scrollStates.get(uid);
        }
        Timber.i("got scroll state %s %s for %s", currentState[0], currentState[1], uid);
        return currentState;
    }

    public final void openSideDrawer() {
        // Opens the end (details) drawer.
        mainViews.drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("Saving instance state");
        outState.putSerializable("note-search-model-string",
                new Gson().toJson(noteSearchModel));
        outState.putString("repo-model-string",
                new Gson().toJson(this.repoModel));
        outState.putSerializable("scroll-state",
                new Gson().toJson(this.scrollStates));
        // Stored only when true; onCreate reads a missing key as false.
        if (this.shouldGoNoteList)
            outState.putBoolean("should-go-note-list-string",
                    this.shouldGoNoteList);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(outState);
        if ((parcel.dataSize()) > 300000) {
            Timber.w("Parcelable exceed 0.3 megabytes. clearing onsaveinstancestate");
            outState.clear();
        }
        parcel.recycle();
    }

    @Override
    public final void handleBackPressed() {
        Timber.d("onBackPressed");
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        Timber.d("back stack count is %s", backCount);
        boolean drawerOpen = this.mainViews.drawerLayout.isDrawerOpen(GravityCompat.START)
                || this.mainViews.drawerLayout.isDrawerOpen(GravityCompat.END);
        if (drawerOpen) {
            Timber.d("closing drawers..");
            mainViews.closeDrawers(true, true);
        } else if (backCount == 0) {
            if (backPressArmed) {
                // this is the second time back was pressed
                Timber.d("incrementing launch count ... ");
                // The counter and the rated flag live in the "_default_pref" file, the same file
                // name used for a repository with an empty id.
                SharedPreferences pref = getSharedPreferences("_default_pref", Context.MODE_PRIVATE);
                int launchCount = pref.getInt("launchCount", 0);
                SharedPreferences.Editor editor = pref.edit();
                // apply updates the in-memory value at once, so the read below sees the new count.
                // For example a count of 5 becomes 6, and 6 % 6 == 0 triggers the prompt.
                editor.putInt("launchCount", launchCount + 1);
                editor.apply();
                if (pref.getInt("launchCount", 0) % 6 == 0) {
                    if (!pref.getBoolean(getString(R.string.prefs_user_rated_app), false)) {
                        Timber.d("showing review dialog ... ");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Hey there!");
                        builder.setMessage("Help us improve by rating the app in Play Store.");
                        builder.setPositiveButton("Rate", new RateAppClickListener(this));
                        builder.setNeutralButton("Rated Already", new MainActivityDialogListener(this));
                        builder.setCancelable(false);
                        builder.show();
                        // Returning keeps the screen open while the prompt is shown.
                        return;
                    }
                }
                super.handleBackPressed();
                Timber.d("terminating app");
                finish();
            } else if (backNavigationGuard.hasOpenListener()) {
                Timber.i("fragment stopped back");
            } else {
                backPressArmed = true;
                showInfoToast("Press again to exit");


                // Disarms after two seconds, so a later press shows the toast again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        backPressArmed = false;
                    }
                }, 2000L);
            }
        } else {
            // With fragments on the back stack, one level is popped unless a guard consumes the
            // press.
            if (!backNavigationGuard.hasOpenListener()) {
                navigateUp();
            } else {
                Timber.i("Back consumed");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressDialog = new ProgressDialog(this);
        noteSearchModel = new NoteSearchModel("");
        this.mainViews =
                new MainActivityView(
                        getComponent().getLayoutInflater());
        this.repoPrefs = getComponent().app.getDefaultPreferences();
        this.appPrefs = getComponent().app.getSettingsPreferences();
        this.navigator = (FragmentNavigator) getComponent().getDrawerController().holder;
        this.appComponent = getComponent().getAppComponent();
        this.databaseProvider = getComponent().getNoteRepository();
        this.useCases = appComponent.noteServices;
        this.encryptionHelper = appComponent.encryption;
        // The handler provided by the base activity; handleBackPressed asks it whether a screen
        // wants the back press.
        this.backNavigationGuard = this.backPressHandler;
        this.noteListeners = getComponent().getNoteStorage().appServices.noteFactory;
        this.themeRepository = new ThemeImportPresenter(this);
        this.repoLoader = new RepoLookupPresenter();
        this.repoLoader.addListener(repoLookupListener);

        AssetInstaller ficheCustomizationAssetTask = new AssetInstaller(this);
        ficheCustomizationAssetTask.installStyles();
        // copy bundled formats, templates and fonts into the app's files directory
        try {
            File formatsDir = new File(this.getFilesDir(), ".formats");
            // Formats and fonts are copied file by file and only when missing, so files already
            // present are never overwritten.
            if (!formatsDir.exists()) {
                formatsDir.mkdirs();
            }
            AssetManager assets = this.getAssets();
            for (String name : assets.list("formats")) {
                File target = new File(formatsDir, name);
                if (!target.exists()) {
                    DocumentFiles.copyStream(assets.open("formats/" + name), new FileOutputStream(target));
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        try {
            File templatesDir = new File(this.getFilesDir(), ".templates");
            // Templates are copied only when the folder does not exist yet; once it exists,
            // templates added later are not copied.
            if (!templatesDir.exists()) {
                templatesDir.mkdirs();
                AssetManager assets = this.getAssets();
                for (String name : assets.list("templates")) {
                    File target = new File(templatesDir, name);
                    if (!target.exists()) {
                        DocumentFiles.copyStream(assets.open("templates/" + name), new FileOutputStream(target));
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e);
        }
        ficheCustomizationAssetTask.installScripts(false);
        try {
            File fontsDir = new File(this.getFilesDir(), ".fonts");
            if (!fontsDir.exists()) {
                fontsDir.mkdirs();
            }
            AssetManager assets = this.getAssets();
            for (String name : assets.list("fonts")) {
                File target = new File(fontsDir, name);
                if (!target.exists()) {
                    DocumentFiles.copyStream(assets.open("fonts/" + name), new FileOutputStream(target));
                }
            }
        } catch (IOException e) {
            Timber.e(e);
        }
        RecycleBinCleaner extractAppAssetsTask = this.recycleBinCleaner = getComponent().getNoteStorage().recycleBinCleaner;
        // Empties the recycle bins in the background at every creation.
        extractAppAssetsTask.executor.execute(() -> RecycleBinCleaner.cleanAll(this));
        this.setContentView(mainViews.rootView);
        setupToolbar(mainViews.toolbar, getResources().getString(R.string.app_name), true);

        MainActivityView binding = this.mainViews;
        ActionBarDrawerToggle toggle = binding.drawerToggle = new ActionBarDrawerToggle(this,
                binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        binding.drawerToggle.syncState();

        // A saved repository means recreation: it is reopened from the bundle without a look-up.
        if (savedInstanceState != null && savedInstanceState.containsKey("repo-model-string")) {
            Timber.d("Restoring saved instance state");
            repoModel = new Gson().fromJson(
                    savedInstanceState.getString("repo-model-string"), RepositoryModel.class);
            if (savedInstanceState.containsKey("scroll-state")) {
                String serializedMap = savedInstanceState.getString("scroll-state");
                // A TypeToken keeps the map's generic types for Gson, which plain class literals
                // would lose.
                Type typeK = new TypeToken<HashMap<Long, int[]>>() {
                }.getType();

                HashMap<Long, int[]> deserializedMap =
                        (HashMap<Long, int[]>) new Gson().fromJson(serializedMap, typeK);
                scrollStates = deserializedMap;
            }
            shouldGoNoteList = savedInstanceState.getBoolean("should-go-note-list-string");
            clearVariablesAndUpdateRepository(repoModel, null, "onSavedInstance", shouldGoNoteList);
            // The search model is restored only after clearVariablesAndUpdateRepository. clearVariablesAndUpdateRepository replaces
            // noteSearchModel with a new one, so restoring it earlier would lose the saved query
            // and filters.
            if (savedInstanceState.containsKey("note-search-model-string")) {
                String json = savedInstanceState.getString("note-search-model-string");
                NoteSearchModel restoredSearchModel = new Gson()
                        .fromJson(json, NoteSearchModel.class);
                noteSearchModel = restoredSearchModel;
            }
        } else {
            Timber.d("Fresh start");
            // Starts from the backup name; the last-repository setting below may replace it.
            String repo = this.appPrefs.getBackupName();

            // When this preference is on, the last repository overrides the default, and its saved
            // subfolder becomes pendingSubFolder for the first clearVariablesAndUpdateRepository.
            if (this.appPrefs.getBoolean("prefs_load_last_repo", false)) {
                repo = this.appPrefs.getString("prefs_load_last_repo_value", repo);
                pendingSubFolder = this.appPrefs.getString(
                        "prefs_load_last_repo_subfolder_value", "");
                Timber.d("loading default repo: %s, subfolder: %s", repo, pendingSubFolder);
            }

            repoLoader.loadRepository(databaseProvider.getMetaDatabase().getRepoDao(), repo, "onCreateMainAct");
            // The intent's extras are applied later by openRepo, once the looked-up repository is
            // open.
            startupPending = true;
        }

        // the drawer's repository entries follow the visible repositories
        databaseProvider.getMetaDatabase().getRepoDao().observeVisible()
                .observe(this, new app.callbacks.ListChangeObserver(this, 1));

        viewModel = new ViewModelProvider(this)
                .get(MainViewModel.class);
        viewModel
                .messages
                .observe(
                        this,
                        messages -> {
                            // Each message waiting in the view model is shown once.
                            for (String message : messages) {
                                showInfoToast(message);
                            }
                        });
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A shortcut or widget reaching the open screen: the notes list opens again and the
        // start-up block above reads the new intent's repository, folder and search.
        if (intent != null && intent.getExtras() != null) {
            // setIntent makes getIntent in openRepo return this new intent.
            setIntent(intent);
            startupPending = true;
            if (repoModel != null) {
                // While the first repository is still loading, only the flag is set and that
                // load's openRepo applies the intent.
                clearVariablesAndUpdateRepository(repoModel, null, "onNewIntent", true);
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the folder picker started by openRepo; a cancelled pick has no data and leaves
        // the repository unopened.
        if (requestCode == 302) {
            if (data != null) {
                Uri selectedUri = data.getData();

                if (selectedUri != null) {
                    int takeFlags = data.getFlags();
                    // Only read and write are kept, the flags takePersistableUriPermission
                    // accepts.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver()
                            .takePersistableUriPermission(
                                    selectedUri,
                                    takeFlags);
                    // Re-enters openRepo, which now finds the permission and opens the notes list.
                    openRepo(true);
                }
            }
        }
    }

    public final void onSuccess() {
        showInfoToast("Success");
    }

    /**
     * Messages of the note, theme and plugin tasks this screen listens to.
     */
    @Override
    public final void onMessage(String message) {
        showInfoToast(message);
    }

    @Override
    public final void onCopyFinished(boolean success) {
        // A failed copy shows nothing.
        if (success) {
            onSuccess();
        }
    }

    @Override
    public final void onNoteDeleted() {
        onSuccess();
    }

    public final void onSuccessAcknowledged() {
        showInfoToast("Success");
    }

    public final void onSuccessShown() {
        showInfoToast("Success");
    }

    public final void showSuccess() {
        showInfoToast("Success");
    }

    public final void showStatus(String status) {
        showInfoToast(status);
    }

    public final void showNotice(String notice) {
        showInfoToast(notice);
    }

    public final void logMessage(String message) {
        // Logged at error level without a toast; logWarning below does the same.
        Timber.e(message);
    }

    public final void showMessage(String message) {
        showInfoToast(message);
    }

    public final void showToast(String message) {
        showInfoToast(message);
    }

    public final void showDetail(String message) {
        showInfoToast(message);
    }

    public final void showInfo(String info) {
        showInfoToast(info);
    }

    public final void logWarning(String warning) {
        Timber.e(warning);

    }

    @Override
    public final FrameLayout getContainer() {
        // The content frame where fragments are placed.
        return mainViews.contentFrame;
    }

    public final void onNoteRenamed(Long uid, String newName) {

    }

    public final void setRepoModel(RepositoryModel model) {
        repoModel = model;
    }

    public final RepositoryModel getRepoModel() {
        return repoModel;
    }

    public final void clearMessages() {
        // An empty list makes the messages observer show nothing.
        viewModel.messages.setValue(new ArrayList<>());
    }

    public final boolean isExpanded() {
        // Kept in the search model, so it is saved with it and reset on a repository change.
        return this.noteSearchModel.expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.noteSearchModel.expanded = expanded;
    }

    @Override
    public final SearchView getSearchView() {
        return mainViews.searchView;
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    public final void setSearchVisible(boolean visible) {
        Timber.d("searchView visible: %s", visible);
        // Hidden uses GONE, so the view takes no space.
        this.mainViews.searchView.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void setLoadingState(boolean loading, boolean option) {
        setLoadingVisible(loading);
    }

    @Override
    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return mainViews.swipeRefresh;
    }

    @Override
    public final void setSwipeEnabled(boolean enabled, boolean option) {
        mainViews.swipeRefresh.setEnabled(enabled);
        // The notes list takes the layout back from a screen that put its own listener on it.
        if (enabled) {
            mainViews.swipeRefresh.setOnRefreshListener(mainViews.refreshListener);
        }
    }

    @Override
    public final void setRefreshing(boolean refreshing, boolean option) {
        mainViews.swipeRefresh.setRefreshing(refreshing);
    }

    @Override
    public final void setDrawerEnabled(boolean enabled) {
        setLoadingVisible(enabled);
    }

    /**
     * The back arrow locks the start drawer closed; without it the menu icon comes back and the
     * drawer opens again.
     */
    @Override
    public final void setBackVisible(boolean visible) {
        if (visible) {
            configureBackNavigation(true, false);
        } else {
            configureDrawerLock(true, false);
        }
    }

    /**
     * The hosts' "open drawer" request: the mode is the drawer's gravity.
     */
    @Override
    public final void setToolbarMode(int gravity) {
        mainViews.drawerLayout.openDrawer(gravity);
    }

    /**
     * The home screen (notes list) shows the drawer's menu icon.
     */
    @Override
    public final void setHomeVisible(boolean visible) {
        // false changes nothing; the back arrow comes from setBackVisible.
        if (visible) {
            configureDrawerLock(true, false);
        }
    }

    @Override
    public final NavigationView getNavigationView() {
        return mainViews.leftNavView;
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        // Delegates to the view holder to show or hide the app bar.
        mainViews.setAppBarVisible(visible);
    }

    @Override
    public final void setSearchEnabled(boolean enabled) {
        setSearchVisible(enabled);
    }

    /**
     * The loading bar that several callbacks above show or hide.
     */
    public final void setLoadingVisible(boolean visible) {
        this.mainViews.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void onBackRequested() {
        // Routes through the platform's back handling like a hardware back press.
        this.onBackPressed();
    }
}
