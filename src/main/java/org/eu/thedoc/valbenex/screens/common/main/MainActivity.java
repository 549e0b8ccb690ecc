package org.eu.thedoc.valbenex.screens.common.main;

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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;

import assets.AssetInstaller;

import backpress.BackPressHandler;

import base.BaseActivity;

import bibtex.BibTexFragment;

import calendar.CalendarFragment;

import component.AppComponent;

import database.DatabaseProvider;

import encryption.EncryptionManager;
import encryption.PasswordEncryption;

import factory.TaskFactory;

import items.ItemTasks;

import itemtasks.DeleteItemTask;
import itemtasks.RefreshItemsTask;
import itemtasks.UpdateItemsTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import json.JsonMapper;

import lg.r_2;

import logging.AppLog;

import mainscreen.MainViewModel;
import mainscreen.NoteListenerRegistry;
import mainscreen.NoteSearchHost;
import mainscreen.RepoHost;
import mainscreen.ScrollStateHost;

import mainview.DrawerHost;
import mainview.MainViewController;
import mainview.NavigationMenu;

import markdown.MarkdownService;

import n4.l_2;

import navigation.FragmentHost;

import notetasks.NoteCopyTask;
import notetasks.NoteCreateTask;
import notetasks.NoteDeleteTask;
import notetasks.NoteMoveTask;
import notetasks.NoteParseTask;
import notetasks.NoteSaveTask;
import notetasks.NoteScanTask;
import notetasks.NoteTasks;

import noteslist.NotesListFragment;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.audio.AudioPlayerService;
import org.eu.thedoc.valbenex.common.audio.AudioRecordingService;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialog;
import org.eu.thedoc.valbenex.common.dialog.PasswordDialog;
import org.eu.thedoc.valbenex.common.dialog.SelectorDialog;
import org.eu.thedoc.valbenex.common.dialog.f0_2;
import org.eu.thedoc.valbenex.common.preferences.PrefUtil;
import org.eu.thedoc.valbenex.common.text2speech.Text2SpeechService;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.NoteSearchModel;
import org.eu.thedoc.valbenex.databases.models.Repo;
import org.eu.thedoc.valbenex.databases.models.RepoDao;
import org.eu.thedoc.valbenex.databases.models.StoredItem;
import org.eu.thedoc.valbenex.databases.models.SyncEntry;
import org.eu.thedoc.valbenex.databases.models.SyncEntryDao;
import org.eu.thedoc.valbenex.utils.scan.ScanGalleryService;

import plugins.PluginInfo;
import plugins.PluginLoader;

import recyclebin.RecycleBinFragment;

import repoinit.RepoInitTask;

import repos.RepoLoader;

import repository.RepositoryFragment;

import routing.Navigator;

import savedsearch.SavedSearchDialog;

import startup.StartupChecks;

import sync.SyncController;

import syncentries.DeleteSyncEntryTask;
import syncentries.RestoreSyncEntryTask;
import syncentries.SyncEntryTasks;

import tasks.BackgroundTask;

import themes.ThemeTask;

import trash.TrashCleanupTask;
import trash.TrashSettings;

import utils.AppUtils;

import vcs.VcsFragment;

import yaml.YamlFragment;

import britetec.BriteTecDialog;

/**
 * This is the main screen. It holds the drawers, search and the current repository, and it
 * switches repositories. It is registered as a listener on the note, item, sync-entry, repo and
 * theme tasks only between onStart and onStop.
 */
public class MainActivity extends BaseActivity implements FragmentHost, NavigationMenu.Listener, DrawerHost,
        NoteSearchHost, ScrollStateHost, NoteScanTask.Listener,
        NoteParseTask.Listener, RepoLoader.Listener,
        ThemeTask.Listener, NoteCreateTask.Listener, RepoHost, NoteCopyTask.Listener, NoteMoveTask.Listener,
        SavedSearchDialog.Listener, UpdateItemsTask.Listener,
        DeleteItemTask.Listener, RefreshItemsTask.Listener, BriteTecDialog.Listener,
        RestoreSyncEntryTask.Listener, DeleteSyncEntryTask.Listener, PasswordDialog.Listener,
        AddNoteBottomSheetDialog.Listener,
        NoteDeleteTask.Listener,
        PluginLoader.Listener {

    public static final int DEFAULT_CODE = 0;
    public PrefUtil repoPrefs;
    public PrefUtil appPrefs;
    public DatabaseProvider databaseProvider;
    public NoteListenerRegistry noteListeners;
    public NoteTasks useCases;
    public RepoLoader repoLoader;
    public NoteScanTask syncTasks;
    public ItemTasks scanServices;
    public EncryptionManager encryptionHelper;
    public Navigator navigator;
    public AppComponent appComponent;
    public SyncEntryTasks syncTaskSet;
    public ThemeTask themeRepository;
    public SyncController syncController;
    public BackPressHandler backNavigationGuard;
    public MainViewController viewBinding;
    public Repo repoModel;
    public NoteSearchModel noteSearchModel;
    public HashMap<Long, int[]> scrollStates = new HashMap<>();
    public ProgressDialog progressDialog;
    public MainViewModel viewModel;
    public boolean backPressArmed = false;
    public boolean scanComplete = false;
    public String secretKey = "";
    public String pendingSubFolder;
    public boolean startupPending = false;
    public boolean shouldGoNoteList;

    /**
     * Every callback is moved to the main executor so the UI is updated on the main thread. The
     * field is set to null in onDestroy.
     */
    public SyncController.Listener repoListener = new SyncController.Listener() {
        @Override
        public final void onSyncFinished(String repoUri) {
            mainExecutor.execute(new androidx.constraintlayout.helper.widget.a_2(this, 3));
        }

        @Override
        public final void onSubFolderSynced(String repoUri, final String subFolder) {
            mainExecutor.execute(new l_2(1, this, subFolder, repoUri));
        }

        @Override
        public final void onSyncResult(String repoUri, final Repo.Type result) {
            mainExecutor.execute(new l4.l_2(1, this, result, repoUri));
        }

        @Override
        public final void onSyncStateChanged(final boolean success) {
            mainExecutor.execute(new e_2(this, success));
        }
    };

    @Override
    public final void insertNotes(ArrayList notes) {
        ItemTasks scanServices = this.scanServices;
        AppDatabase database = databaseProvider.getCurrentDatabase();
        UpdateItemsTask task = (UpdateItemsTask) scanServices.updateTask;
        task.executor.execute(new d0.a_2(3, task, database, notes));
    }

    @Override
    public final void configureDrawerLock(boolean openDrawer, boolean hasDetailsFragment) {
        MainViewController binding = this.viewBinding;
        // Unlocking the start drawer also restores the menu icon. The end drawer changes only when
        // there is a details fragment, and is otherwise left as it was.
        if (openDrawer) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);

            Drawable icon = ResourcesCompat.getDrawable(
                    binding.getContext().getResources(), R.drawable.ic_menu, binding.getContext().getTheme());
            binding.toolbar.setNavigationIcon(icon);
            binding.toolbar.setNavigationOnClickListener(
                    new be.c_2(binding, 12));
        }

        if (hasDetailsFragment) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
        }
    }

    @Override
    public final void saveNoteToRepo(Note note) {
        // A placeholder note triggers a scan of the whole repository instead of a single note.
        if (note.isPlaceholder()) {
            appComponent.scanTask.scanAll(databaseProvider.getDatabase(repoModel.id).noteDao(), repoModel);
        } else {
            appComponent.scanTask.scanNote(102, note, databaseProvider.getDatabase(repoModel.id).noteDao(),
                    repoModel);
        }
    }

    @Override
    public final void restoreRecycledNote(StoredItem item) {
        ItemTasks scanServices = this.scanServices;
        AppDatabase database = databaseProvider.getCurrentDatabase();
        UpdateItemsTask restoreTask = (UpdateItemsTask) scanServices.updateTask;
        restoreTask.executor.execute(new l4.l_2(9, restoreTask, database, item));
    }

    @Override
    public final void deleteItem(StoredItem item) {
        ItemTasks scanServices = this.scanServices;
        AppDatabase database = databaseProvider.getCurrentDatabase();
        DeleteItemTask recycleBinTask = (DeleteItemTask) scanServices.deleteTask;
        recycleBinTask.executor.execute(new l4.l_2(8, recycleBinTask, database, item));
    }

    @Override
    public final void moveNote(Repo model, Note note, boolean confirm) {
        // An encrypted note cannot be opened from a repository that has no encryption set.
        if (note.isEncrypted() && repoModel.encryption == Repo.Encryption.NONE) {
            displayMessage("Encryption not set on repository but note encrypted.");
        } else {
            navigator.openNote(note.id, model, confirm);
        }
    }

    @Override
    public final void restoreItem(SyncEntry item) {
        BackgroundTask restoreTask = syncTaskSet.restoreTask;
        SyncEntryDao dao = databaseProvider.getCurrentDatabase().syncEntryDao();
        restoreTask.executor.execute(new d4.f_2(10, restoreTask, dao, item));
    }

    @Override
    public final void deleteItemPermanently(SyncEntry item) {
        BackgroundTask deleteTask = syncTaskSet.deleteTask;
        SyncEntryDao dao = databaseProvider.getCurrentDatabase().syncEntryDao();
        deleteTask.executor.execute(new d4.f_2(11, deleteTask, dao, item));
    }

    @Override
    public final void duplicateNote(Note note) {
        appComponent.scanTask.scanNote(101, note, databaseProvider.getDatabase(repoModel.id).noteDao(), repoModel);
    }

    @Override
    public final void showAddNoteSheet() {
        SelectorDialog selectorDialog = getCompositionRoot().getSelectorDialog();
        AddNoteBottomSheetDialog dialog = new AddNoteBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("args-model", new JsonMapper().toJson(repoModel));
        dialog.setArguments(bundle);
        selectorDialog.show(getSupportFragmentManager(), dialog, "add-note-bottom-sheet-dialog");
    }

    @Override
    public final void onMenuItemSelected(int groupId, int itemId, String actionValue) {
        if (groupId == R.id.group_actions) {
            if (itemId == R.id.nav_menu_repository) {
                navigator.fragmentSwitcher.addFragment(new RepositoryFragment(), "repository-fragment");

            } else if (itemId == R.id.nav_menu_git) {
                Bundle bundle = new Bundle();
                bundle.putString("args-repo-model", new JsonMapper().toJson(repoModel));
                Fragment fragment = new VcsFragment();
                fragment.setArguments(bundle);
                navigator.fragmentSwitcher.addFragment(fragment, "vcs-fragment");

            } else if (itemId == R.id.nav_menu_media) {
                navigator.openMedia(repoModel);

            } else if (itemId == R.id.nav_menu_calendar) {
                Fragment fragment = new CalendarFragment();
                fragment.setArguments(new Bundle());
                navigator.fragmentSwitcher.addFragment(fragment, "calendar-fragment");

            } else if (itemId == R.id.nav_menu_bibtex) {
                Bundle bundle = new Bundle();
                bundle.putString("args-repo-model", new JsonMapper().toJson(repoModel));
                Fragment fragment = new BibTexFragment();
                fragment.setArguments(bundle);
                navigator.fragmentSwitcher.addFragment(fragment, "bib-tex-fragment");
            }
        } else if (groupId == R.id.group_yaml) {
            // In this group, itemId -1 opens the editor. itemId 0 opens one attribute, with
            // actionValue parsed as its request code, and a non-numeric value gives -1.
            if (itemId == -1) {
                // edit attributes
                SelectorDialog selectorDialog = getCompositionRoot().getSelectorDialog();
                BriteTecDialog dialog = new BriteTecDialog();
                dialog.setArguments(new Bundle());
                selectorDialog.show(getSupportFragmentManager(), dialog, "yaml-attributes-dialog");
            } else if (itemId == 0) {
                // open attribute
                int requestCode = -1;
                try {
                    requestCode = Integer.parseInt(actionValue);
                } catch (NumberFormatException ignored) {
                }
                Fragment fragment = new YamlFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("args-request-code", requestCode);
                fragment.setArguments(bundle);
                navigator.fragmentSwitcher.showFragment(fragment, true, false, "yaml-fragment", true);
            }
        } else if (groupId == R.id.group_saved_searches) {
            if (itemId == -1) {
                // edit saved search
                SelectorDialog selectorDialog = getCompositionRoot().getSelectorDialog();
                SavedSearchDialog dialog = new SavedSearchDialog();
                dialog.setArguments(new Bundle());
                selectorDialog.show(getSupportFragmentManager(), dialog, "saved-search-dialog");
            } else if (itemId == 0) {
                viewBinding.searchView.setVisibility(View.VISIBLE);
                viewBinding.searchView.setIconified(false);
                // The saved query is submitted at once, as if the user had pressed search.
                viewBinding.searchView.setQuery(actionValue, true);
                viewBinding.closeDrawers(true, false);
            }

        } else if (groupId == R.id.group_plugins) {
            // populatePluginMenu gives plugin entries itemId 0 and "Get More" itemId -1.
            // actionValue is expected to carry the plugin's package name.
            if (itemId == -1) {
                // open play store
                AppUtils.openUrl(this,
                        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            } else if (itemId == 0) {
                if (actionValue.isEmpty()) return;
                // getLaunchIntentForPackage returns null when the package has no launch activity.
                // startActivity then throws, and the catch opens the store page for that package.
                Intent app = getPackageManager().getLaunchIntentForPackage(actionValue);
                try {
                    startActivity(app);
                } catch (Exception e2) {
                    AppUtils.openPlayStore(this, actionValue);
                }
            }
        } else if (groupId == R.id.group_maintenance) {

            if (itemId == R.id.nav_menu_recycler_bin) {
                Fragment fragment = new RecycleBinFragment();
                fragment.setArguments(new Bundle());
                navigator.fragmentSwitcher.addFragment(fragment, "recycle-bin-fragment");
            }
        }
    }

    @Override
    public final void configureBackNavigation(boolean goUp, boolean hasDetailsFragment) {
        MainViewController binding = this.viewBinding;
        // The back arrow goes with a start drawer locked closed, so a swipe cannot open it while
        // navigating up.
        if (goUp) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);

            Drawable icon = ResourcesCompat.getDrawable(
                    binding.getContext().getResources(), R.drawable.ic_back_arrow, binding.getContext().getTheme());
            binding.toolbar.setNavigationIcon(icon);
            binding.toolbar.setNavigationOnClickListener(
                    new com.google.android.material.textfield.i_2(binding, 10));
        }
        if (hasDetailsFragment) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    @Override
    public final void onNoteChosen(Note note) {
        if (note != null) {
            viewModel.chooseNote(note);
        }
    }

    @Override
    public final void onNoteOpened(Note note) {
        viewBinding.closeDrawers(false, true);
        for (NoteListenerRegistry.NoteListener listener : noteListeners.getListeners()) {
            listener.onNoteSelected(note);
        }
    }

    @Override
    public final void onNoteCreated(Note note, boolean redirect) {
        AppLog.debug("Created %s", note.fileName);
        displayMessage("Created " + note.title);

        appComponent.scanTask.scanNote(redirect ? 99 : 100, note,
                databaseProvider.getDatabase(repoModel.id).noteDao(), repoModel);

    }

    @Override
    public final void showSnackbar(String message) {
        this.displayMessage(message);
    }

    @Override
    public final void onError(String error) {
        AppLog.error(error);
        this.displayMessage("Error: " + error);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setLoadingVisible(false);
    }

    @Override
    public final void processInBackground(String path) {
        backgroundExecutor.execute(new j4.e_2(2, this, path));
    }

    @Override
    public final void refreshNotes() {
        ItemTasks scanServices = this.scanServices;
        AppDatabase database = databaseProvider.getCurrentDatabase();
        RefreshItemsTask recycleBinTask = (RefreshItemsTask) scanServices.refreshTask;
        recycleBinTask.executor.execute(new androidx.window.embedding.f_2(12, recycleBinTask, database));
    }

    @Override
    public final void refreshRepo(Repo repoModel) {
        scheduleSync(repoModel, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        viewBinding.addListener(this);
        syncTasks.addListener(this);
        useCases.insertTask.addListener(this);
        useCases.createTask.addListener(this);
        useCases.moveTask.addListener(this);
        useCases.copyTask.addListener(this);
        useCases.deleteTask.addListener(this);
        repoLoader.addListener(this);
        themeRepository.addListener(this);

        ((UpdateItemsTask) scanServices.updateTask).addListener(this);
        ((DeleteItemTask) scanServices.deleteTask).addListener(this);
        ((RefreshItemsTask) scanServices.refreshTask).addListener(this);
        syncTaskSet.deleteTask.addListener(this);
        syncTaskSet.restoreTask.addListener(this);
        getCompositionRoot().getAssetCopyTask().addListener(this);

        setLoadingVisible(false);

        MarkdownService markdownService = getCompositionRoot().getMarkdownService();

        AppLog.info("Markdown theme: %s", (markdownService.currentTheme =
                markdownService.themeStore.loadTheme()).name);

        startService(new Intent(this, AudioRecordingService.class));
        startService(new Intent(this, AudioPlayerService.class));
        startService(new Intent(this, Text2SpeechService.class));

    }

    @Override
    public final void onScanStarted() {
        displayMessage("Scanning notes...");
        setLoadingVisible(true);
        scheduleSync(this.repoModel, true);
    }

    /**
     * Automatic sync defaults to on and background-only defaults to off. Background-only applies
     * only when both are on.
     */
    public final void scheduleSync(Repo repoModel, boolean isImmediate) {
        boolean hasSyncEnabled = appPrefs.getBoolean(
                getString(R.string.pref_sync_auto_enable),
                true);

        boolean hasSyncOnlyBackground = appPrefs.getBoolean(
                getString(R.string.pref_sync_only_bkg),
                false);
        boolean backgroundOnly = hasSyncEnabled && hasSyncOnlyBackground;
        // When sync is background-only, a non-immediate request skips the foreground sync and
        // reports completion at once with an empty URI, so listeners still see a finish. Immediate
        // requests, as from onScanStarted, always run.
        if (!isImmediate && backgroundOnly) {
            repoListener.onSyncFinished("");
        } else {
            backgroundExecutor.execute(
                    new androidx.core.content.res.a_2(9, this, repoModel));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppLog.info("Trying to stop tasks");
        // The stop flag is static, so it affects every NoteScanTask and not just this activity's
        // instance.
        NoteScanTask.stopRequested = true;
        // Listeners removed here must mirror those added in onStart. A listener added there but
        // not removed here would still be called after the activity stops.
        viewBinding.removeListener(this);
        syncTasks.removeListener(this);
        useCases.insertTask.removeListener(this);
        useCases.createTask.removeListener(this);
        useCases.moveTask.removeListener(this);
        useCases.copyTask.removeListener(this);
        useCases.deleteTask.removeListener(this);
        repoLoader.removeListener(this);
        themeRepository.removeListener(this);
        ((UpdateItemsTask) scanServices.updateTask).removeListener(this);
        ((DeleteItemTask) scanServices.deleteTask).removeListener(this);
        ((RefreshItemsTask) scanServices.refreshTask).removeListener(this);
        syncTaskSet.deleteTask.removeListener(this);
        syncTaskSet.restoreTask.removeListener(this);
        getCompositionRoot().getAssetCopyTask().removeListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        encryptionHelper.gpgEncryption.unbindService();

        repoListener = null;

        AppLog.info("sending stop recording service broadcast");
        // Each stop action string must match the action its service listens for. The broadcasts
        // are sent from the application context because the activity is being destroyed.
        Intent recorderIntent = new Intent();
        recorderIntent.setAction("ACTION_SERVICE_RECORDER_STOP_SERVICE");
        getApplicationContext().sendBroadcast(recorderIntent);

        AppLog.info("sending stop player service broadcast");
        Intent playerIntent = new Intent();
        playerIntent.setAction("ACTION_SERVICE_PLAYER_STOP_SERVICE");
        getApplicationContext().sendBroadcast(playerIntent);

        AppLog.info("sending stop tts service broadcast");
        Intent ttsIntent = new Intent();
        ttsIntent.setAction("ACTION_SERVICE_TTS_STOP_SERVICE");
        getApplicationContext().sendBroadcast(ttsIntent);

        AppLog.info("sending stop scan gallery service broadcast");
        Intent scanIntent = new Intent();
        scanIntent.setAction("ACTION_SERVICE_SCAN_GALLERY_STOP_SERVICE");
        getApplicationContext().sendBroadcast(scanIntent);

    }

    @Override
    public final void onScanComplete(final String repoPath, ArrayList newNotes) {
        AppLog.info("scan complete");

        // scanComplete stays true until applyRepo resets it for the next repository.
        if (!scanComplete) {
            scanComplete = true;
        }

        // New notes are inserted first, and the gallery scan starts from onNotesInserted. With no
        // new notes the gallery scan starts here. Either way the scan is followed by a gallery
        // scan for the current repository.
        if (newNotes.size() > 0) {
            AppLog.debug("Parsed %s notes", newNotes.size());
            // A single parsed note is logged but not announced.
            if (newNotes.size() > 1) {
                displayMessage("Parsed " + newNotes.size() + " notes");
            }
            BackgroundTask parseTask = useCases.insertTask;
            NoteDao noteDao = databaseProvider.getCurrentDatabase().noteDao();
            // This holds the repository id, not its display name.
            String repoName = repoModel.id;

            parseTask.executor.execute(new h4.c_2(parseTask, repoPath, repoName, noteDao, newNotes, 5));
        } else {
            Intent intent = new Intent(this, ScanGalleryService.class);
            intent.setAction("ACTION_SERVICE_SCAN_GALLERY_START");
            intent.putExtra("EXTRAS_REPOSITORY", repoModel.id);
            startService(intent);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        setLoadingVisible(false);
    }

    @Override
    public final void onNotesInserted(int count) {
        AppLog.info("%s notes insert success", count);
        Intent intent = new Intent(this, ScanGalleryService.class);
        intent.setAction("ACTION_SERVICE_SCAN_GALLERY_START");
        intent.putExtra("EXTRAS_REPOSITORY", repoModel.id);
        startService(intent);
    }

    @Override
    public final void onMeasureComplete(Note note, int count) {
        if (note != null) {
            AppLog.debug("Parsed %s note, subFolder: %s", note.title, note.subFolder);
            boolean saveNoteContent = this.appPrefs.getBoolean("prefs_encryption_save_note_content", true);
            NoteSaveTask saveTask = useCases.saveTask;
            NoteDao noteDao = databaseProvider.getCurrentDatabase().noteDao();
            // An encrypted note is kept encrypted only when saving note content is turned off. The
            // preference defaults to true, which makes keepEncrypted false.
            boolean keepEncrypted = note.isEncrypted() && !saveNoteContent;
            NoteSaveTask.Listener listener = new NoteSaveTask.Listener() {
            };
            saveTask.executor.execute(new r_2(saveTask, noteDao, note, keepEncrypted, listener));
        }
    }

    @Override
    public final void onProgressStart(int totalAssets) {
        // Only a total of 0 shows the dialog, as an indeterminate dialog that cannot be cancelled.
        // It is dismissed in onScanComplete or onError.
        if (totalAssets == 0) {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public final void updateProgressMessage(String progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Processing " + progress);
        }
    }

    @Override
    public final void onRepoLoaded(Repo repoModel) {
        applyRepo("onGetRepoSuccess", repoModel, true);
        // The theme import runs once per preferences file. The flag is set on success and on
        // failure, so a failed import is not retried.
        if (!repoPrefs.getBoolean("IMPORTED_THEME_MODELS_FROM_ASSET", false)) {
            BackgroundTask resetTask = appComponent.themes.themeTask;
            AppMetaDatabase database = databaseProvider.getMetaDatabase();
            resetTask.executor.execute(
                    new androidx.constraintlayout.motion.widget.a_2(18, resetTask, database));
        }
    }

    @Override
    public final void onRepoReset() {
    }

    @Override
    public final void onLoadDefaultRepo(String repo) {
        displayMessage(repo + " . Loading default repo - AppFolder");
        AppLog.error("loading default repo %s", repo);
        // The default repository is switched to "App Folder" before it is loaded. The same literal
        // must match the stored repository name.
        appPrefs.setDefaultRepo("App Folder");
        RepoDao repoDao = databaseProvider.getMetaDatabase().repoDao();
        repoLoader.executor.execute(
                new l4.c_2(repoLoader, repoDao, "App Folder", "getRepoFailureMainAct", 3));
    }

    @Override
    public final void setCurrentRepo(Repo model) {
        applyRepo("setCurrentRepo", model, true);
    }

    public final void applyRepo(String callee, Repo repoModel, boolean shouldLoaded) {
        AppLog.info("repo change > %s, action %s", repoModel.name, callee);
        stopBgTasks();
        PasswordEncryption passwordEncryption = encryptionHelper.passwordEncryption;
        // The key is cleared on every repository change so a password entered for one repository
        // is not carried into the next.
        if (passwordEncryption.secretKey != null) {
            passwordEncryption.secretKey = null;
            AppLog.debug("cleared secret key");
        }
        // pendingSubFolder is used once, by the first applyRepo after a fresh start, and is then
        // reset. Later switches start with an empty subfolder, and a null value also becomes "".
        noteSearchModel = new NoteSearchModel(pendingSubFolder != null ? pendingSubFolder : "");
        pendingSubFolder = "";
        scanComplete = false;
        viewBinding.searchView.setQuery("", false);
        viewBinding.searchView.setIconified(true);
        setLoadingVisible(true);

        this.repoModel = repoModel;
        MainViewController binding = this.viewBinding;
        if (binding.navigationView != null) {
            // the bibtex entry is hidden while the repository has no bibtex path
            String bibTexPath = repoModel.bibTexPath;
            boolean hideBibTex = true;
            int index = 0;
            // The path is walked by code point, so a surrogate pair advances the index by 2. An
            // empty or all-whitespace path, such as "  ", leaves hideBibTex true and hides the
            // entry.
            while (index < bibTexPath.length()) {
                int codePoint = bibTexPath.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    hideBibTex = false;
                    break;
                }
                index += Character.charCount(codePoint);
            }
            binding.navigationView.getMenu()
                    .findItem(R.id.nav_menu_bibtex)
                    .setVisible(!hideBibTex);
            // The version-control entry is shown only for repositories of type GIT.
            boolean hideGit = !repoModel.type.equals(Repo.Type.GIT);
            binding.navigationView.getMenu()
                    .findItem(R.id.nav_menu_git)
                    .setVisible(!hideGit);
        }
        // The id is updated before the getCurrentDatabase() call further down, so that call is
        // made with the new repository id in place.
        databaseProvider.currentRepoId = repoModel.id;

        repoPrefs.putString("prefs_selected_repo", new JsonMapper().toJson(repoModel));
        TaskFactory sideEffectFactory = (TaskFactory) getCompositionRoot().taskFactory;
        if (sideEffectFactory.repoInitTask == null) {
            sideEffectFactory.repoInitTask = new RepoInitTask(sideEffectFactory.context);
        }
        BackgroundTask resetTask = sideEffectFactory.repoInitTask;
        AppDatabase database = databaseProvider.getCurrentDatabase();
        Uri localUri = Uri.parse(repoModel.bibTexPath);
        PrefUtil userPrefs = getCompositionRoot().getAppPrefs();
        resetTask.executor.execute(
                new l4.c_2(resetTask, localUri, userPrefs, database, 1));

        // canProceed stays false only for a PASSWORD repository with no key. In that case openRepo
        // is not called here, and shouldGoNoteList is kept so the password dialog's callback can
        // resume with the same choice, as onPasswordSkipped does.
        boolean canProceed;
        switch (repoModel.encryption) {
            case PASSWORD:
                if (!encryptionHelper.passwordEncryption.hasSecretKey()) {
                    AppLog.debug("asking for password");
                    canProceed = false;
                    String repoId = this.repoModel.id;
                    AppLog.info("creating instance...");
                    String passPhrasePrefId = "prefs_encryption_pass_phrase";
                    // Each repository has its own preferences file, named by its id, and an empty
                    // id uses "_default_pref". The stored pass phrase, or "" when none is stored,
                    // is passed to the dialog.
                    String ppValue = this.getSharedPreferences(
                            repoId.isEmpty() ? "_default_pref" : repoId,
                            Context.MODE_PRIVATE).getString(passPhrasePrefId, "");
                    SelectorDialog selectorDialog = getCompositionRoot().getSelectorDialog();
                    selectorDialog.showPasswordDialog(getSupportFragmentManager(), ppValue, false);
                } else {
                    AppLog.debug("secret key set");
                    canProceed = true;
                }
                break;

            case GPG_KEYCHAIN:
                // The service bound here is unbound in onDestroy.
                encryptionHelper.gpgEncryption.bindService();
                canProceed = true;
                break;

            default:
                canProceed = true;
                break;
        }

        if (canProceed) {
            openRepo(shouldLoaded);
        } else {
            shouldGoNoteList = shouldLoaded;
        }
    }

    private void stopBgTasks() {
        AppLog.info("Trying to stop tasks");
        NoteScanTask.stopRequested = true;
        String repoId = this.repoModel == null ? "" : this.repoModel.id;
        if (repoId != null && !repoId.isEmpty()) {
            AppLog.info("Trying to stop sync for repo: %s", repoId);
        }
    }

    @Override
    public final void onPasswordSkipped() {
        this.displayMessage(
                "Password not entered. Notes won't be auto encrypted / decrypted.");
        this.openRepo(shouldGoNoteList);
    }


    @Override
    public final void setSubFolder(String subFolder) {
        AppLog.debug("set subFolder: %s", subFolder);
        this.noteSearchModel.subFolder = subFolder;
    }

    @Override
    public final String getSubFolder() {
        AppLog.debug("get subFolder: %s", this.noteSearchModel.subFolder);
        return this.noteSearchModel.subFolder;
    }

    @Override
    public final void setSearchQuery(String query) {
        this.noteSearchModel.query = query;
    }

    @Override
    public final String getSearchQuery() {
        return this.noteSearchModel.query;
    }


    @Override
    public final void setEncryptedFilter(Boolean isEncryptedFilter) {
        this.noteSearchModel.encrypted = isEncryptedFilter;
    }

    @Override
    public final boolean isEncryptedFilter() {

        return this.noteSearchModel.encrypted;

    }

    @Override
    public final void setSearchText(String searchText) {
        noteSearchModel.searchText = searchText;
    }

    @Override
    public final String getSearchText() {
        return noteSearchModel.searchText;
    }

    @Override
    public final void setSyncEnabled(boolean isEnabled) {
        this.viewBinding.syncButton.setEnabled(isEnabled);
    }

    public final void openRepo(boolean shouldGoNoteList) {
        if (!this.repoModel.folderUri.startsWith("file://")) {
            ContentResolver contentResolver = getContentResolver();
            Uri folderUri = Uri.parse(this.repoModel.folderUri);
            boolean usableFolder = false;
            for (UriPermission uriPermission : contentResolver.getPersistedUriPermissions()) {
                if (uriPermission.getUri().equals(folderUri)) {
                    usableFolder = true;
                    break;
                }
            }

            if (!usableFolder) {
                String text = "Error: Grant storage permission for repository " + this.repoModel.name;
                displayMessage(text);
                // Request code 302 must match the check in onActivityResult, which takes the
                // permission and calls openRepo(true) again. This method returns here so nothing
                // is loaded without access.
                this.getCompositionRoot()
                        .getPermissionHelper()
                        .requestFolderAccess(302, this.repoModel.folderUri);
                return;
            }

        }

        // Any RuntimeException from the task setup or observers is swallowed. Sync scheduling,
        // recycle bin cleanup and navigation below still run.
        try {
            BackgroundTask deleteTask = syncTaskSet.pruneTask;
            NoteDao noteDao = databaseProvider.getCurrentDatabase().noteDao();
            deleteTask.executor.execute(
                    new androidx.constraintlayout.motion.widget.a_2(19, deleteTask, noteDao));

            BackgroundTask createTask = syncTaskSet.refreshTask;
            noteDao = databaseProvider.getCurrentDatabase().noteDao();
            createTask.executor.execute(
                    new androidx.constraintlayout.motion.widget.a_2(19, createTask, noteDao));

            AppDatabase database = databaseProvider.getDatabase(repoModel.id);
            database.storedItemDao().observeItems()
                    .observe(this, new b_2(this));
            AppDatabase database1 = databaseProvider.getDatabase(repoModel.id);
            database1.syncEntryDao().observeAll()
                    .observe(this, new org.eu.thedoc.valbenex.common.dialog.j2_2(this, 1));
        } catch (RuntimeException ignored) {

        }
        scheduleSync(this.repoModel, false);
        String minutes = appPrefs.getValue(
                getString(R.string.pref_sync_auto_interval));
        // The interval defaults to 60 minutes when the preference is missing or not a number.
        // Integer.parseInt(null) also throws NumberFormatException, so a null value falls back to
        // the default too.
        int pollInterval = 60;
        try {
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
            // addAccountExplicitly returns false when the account already exists. Syncable state,
            // automatic sync and the period are set only when the account is first added, so an
            // existing account keeps the period it was registered with.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, authority, 1);
                ContentResolver.setSyncAutomatically(account, authority, true);
                ContentResolver.addPeriodicSync(account, authority, Bundle.EMPTY, pollSeconds);
            } else {
                AppLog.warn("Error creating account");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // PeriodicSync.period is in seconds, so it is divided by 60 for the log. A minute value is
        // shown only when exactly one periodic sync is registered.
        List<PeriodicSync> periodicSyncs = ContentResolver.getPeriodicSyncs(account, authority);
        AppLog.debug("periodic sync active: %s, pollInterval: %s min", periodicSyncs.size(),
                periodicSyncs.size() == 1 ? periodicSyncs.get(0).period / 60L : 0L);

        boolean enable = appPrefs.getBoolean("prefs_recycle_bin_enable", true);
        AppLog.info("%s recycle bin", enable ? "Enabled" : "Disabled");
        TrashSettings.enabled = enable;
        int days = appPrefs.getInt("prefs_recycle_bin_days", 7);
        // Cleanup runs only when the bin is enabled and days is positive. A value of 0 or below
        // skips it even though the bin stays enabled.
        if (enable && days > 0) {
            TrashCleanupTask task = (TrashCleanupTask) getCompositionRoot().getAppComponent().trash.cleanupTask;
            // The repository is copied into a local so the cleanup uses the repository that was
            // current when it was scheduled.
            Repo repo = this.repoModel;
            task.executor.execute(() -> TrashCleanupTask.cleanup(task, days, repo));
        }

        // The flag is reset once it has been used, so a later openRepo does not replace the
        // fragment again.
        if (shouldGoNoteList) {
            this.shouldGoNoteList = false;
            AppLog.info("to toNotesList fragment ...");

            navigator.fragmentSwitcher.replaceFragment(new NotesListFragment(), "notes-list");
        }

        String prefId = this.repoModel.id;

        AppLog.info("creating instance...");
        prefId = prefId.isEmpty() ? "_default_pref" : prefId;
        if (appPrefs.getBoolean("prefs_repo_load_last_note", false)) {
            long lastAccessedNoteUid = getSharedPreferences(
                    prefId,
                    Context.MODE_PRIVATE)
                    .getLong(
                            "prefs_last_accessed_note",
                            -1L);

            // -1 means no note has been recorded for this repository.
            if (lastAccessedNoteUid != -1L) {
                navigator.openNote(lastAccessedNoteUid, repoModel, false);
            }

            AppLog.debug("loadLastOpenedNote with id : %s", lastAccessedNoteUid);
        }


        // startupPending is set only on a fresh start in onCreate and is cleared by the first
        // openRepo.
        if (startupPending) {
            this.startupPending = false;
            Intent intent = getIntent();

            if (intent != null) {
                intent.getExtras();
            }

        }

    }

    @Override
    public final void populatePluginMenu(List<PluginInfo> plugins) {
        MainViewController binding = this.viewBinding;
        binding.pluginsMenu.clear();
        for (PluginInfo model : plugins) {
            MenuItem item = binding.pluginsMenu.add(R.id.group_plugins, 0, 1,
                    model.name);
            Context context = binding.getContext();
            Drawable icon;
            if (model.packageName != null) {
                try {
                    icon = context.getPackageManager().getApplicationInfo(model.packageName, 128)
                            .loadIcon(context.getPackageManager());
                } catch (Exception e) {
                    AppLog.logException(e);
                    icon = null;
                }
            } else {
                icon = null;
            }
            item.setIcon(icon);
            item.setTitleCondensed(model.packageName);
        }
        binding.pluginsMenu.add(R.id.group_plugins, -1, 2,
                "Get More").setIcon(R.drawable.ic_add);
        AppLog.info("nav > populated plugins");
    }


    @Override
    public final void onThemeImportFailed(String error) {
        AppLog.error(error);
        repoPrefs.putBoolean("IMPORTED_THEME_MODELS_FROM_ASSET", Boolean.TRUE);
    }

    @Override
    public final void loadAppFolderRepo() {
        // The "App Folder" name must match the repository loaded in onLoadDefaultRepo.
        repoLoader.loadRepo(databaseProvider.getMetaDatabase().repoDao(), "App Folder", new c_2(this));
    }

    @Override
    public final void onThemesImported() {
        AppLog.info("import markdown themes");
        repoPrefs.putBoolean("IMPORTED_THEME_MODELS_FROM_ASSET", Boolean.TRUE);
    }

    @Override
    public final void clearScrollStates() {
        AppLog.info("clearing scroll state for notes");
        scrollStates.clear();
    }

    @Override
    public final void saveScrollState(Long uid, int[] value) {
        // value must have at least two elements, because both are read here and in getScrollState.
        AppLog.info("saving scroll state %s %s for uid %s", value[0], value[1], uid);
        scrollStates.put(uid, value);
    }

    @Override
    public final int[] getScrollState(Long uid) {
        // Notes with no saved state start at {0, 0}. A stored array is returned as-is, so changes
        // made by the caller change the stored state.
        int[] currentState = new int[]{0, 0};
        if (scrollStates != null && scrollStates.containsKey(uid)) {
            currentState = scrollStates.get(uid);
        }
        AppLog.info("got scroll state %s %s for %s", currentState[0], currentState[1], uid);
        return currentState;
    }

    @Override
    public final void openSideDrawer() {
        viewBinding.drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debug("Saving instance state");
        outState.putSerializable("note-search-model-string",
                new JsonMapper().toJson(noteSearchModel));
        outState.putString("repo-model-string",
                new JsonMapper().toJson(this.repoModel));
        outState.putSerializable("scroll-state",
                new JsonMapper().toJson(this.scrollStates));
        // The flag is written only when it is true. On restore, getBoolean falls back to false
        // when the key is missing.
        if (this.shouldGoNoteList)
            outState.putBoolean("should-go-note-list-string",
                    this.shouldGoNoteList);
        // The bundle is written to a Parcel only after every key has been added, so the measured
        // size covers all of the state.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(outState);
        // Saved state is passed through a binder transaction, which has a limited buffer. Above
        // 300000 bytes the whole bundle is dropped rather than trimmed, so the next onCreate takes
        // the fresh-start path and reloads the default or last repository.
        if ((parcel.dataSize()) > 300000) {
            AppLog.warn("Parcelable exceed 0.3 megabytes. clearing onsaveinstancestate");
            outState.clear();
        }
        // The Parcel comes from a pool and is returned here after it has been measured.
        parcel.recycle();
    }

    @Override
    public final void onBackPressed() {
        AppLog.debug("onBackPressed");
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        AppLog.debug("back stack count is %s", backCount);
        // Open drawers are closed first. Only when both drawers are closed is the back stack
        // considered.
        boolean drawerOpen = this.viewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)
                || this.viewBinding.drawerLayout.isDrawerOpen(GravityCompat.END);
        if (drawerOpen) {
            AppLog.debug("closing drawers..");
            viewBinding.closeDrawers(true, true);
        } else if (backCount == 0) {
            // Exiting takes two presses. The first press arms the flag and the second press,
            // within 2 seconds, leaves the app.
            if (backPressArmed) {
                // this is the second time back was pressed
                AppLog.debug("incrementing launch count ... ");
                PrefUtil pref = getCompositionRoot().getRepoPrefs();
                // Each PrefUtil obtained here is pointed at "_default_pref" before use. This is
                // the same file name used for a repository with an empty id.
                pref.fileName = "_default_pref";
                int launchCount = pref.getInt("launchCount", 0);
                PrefUtil pref2 = getCompositionRoot().getRepoPrefs();
                pref2.fileName = "_default_pref";
                SharedPreferences.Editor editor = pref2.getPreferences().edit();
                editor.putInt("launchCount", launchCount + 1);
                editor.apply();
                PrefUtil pref3 = getCompositionRoot().getRepoPrefs();
                pref3.fileName = "_default_pref";
                // The counter is incremented before this check, and apply() updates the in-memory
                // preferences at once, so this read sees the new value. The rating dialog is
                // offered on every sixth exit, at counts 6, 12, 18 and so on, until the user marks
                // the app as rated.
                if (pref3.getInt("launchCount", 0) % 6 == 0) {
                    PrefUtil pref4 = getCompositionRoot().getRepoPrefs();
                    pref4.fileName = "_default_pref";
                    if (!pref4.getBoolean("user_rated_app", false)) {
                        AppLog.debug("showing review dialog ... ");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Hey there!");
                        builder.setMessage("Help us improve by rating the app in Play Store.");
                        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface arg0, int arg1) {
                                AppLog.debug("opening play store... ");
                                AppUtils.openPlayStore(MainActivity.this.getApplicationContext(),
                                        "");
                                PrefUtil pref5 = MainActivity.this.getCompositionRoot().getRepoPrefs();
                                pref5.fileName = "_default_pref";
                                pref5.putBoolean("user_rated_app", Boolean.TRUE);
                                MainActivity.this.finish();

                            }
                        });
                        builder.setNeutralButton("Rated Already", new f0_2(this, 3));
                        builder.setCancelable(false);
                        builder.show();
                        // The method returns without finishing. The activity stays until a dialog
                        // button is pressed, and "Rate" finishes it after recording the rating.
                        return;
                    }
                }
                super.onBackPressed();
                AppLog.debug("terminating app");
                finish();
            } else if (!backNavigationGuard.canGoBack()) {
                AppLog.info("fragment stopped back");
            } else {
                backPressArmed = true;
                displayMessage("Press again to exit");


                // The window is disarmed after 2000 ms, so a later press starts the two-step
                // sequence again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        backPressArmed = false;
                    }
                }, 2000L);
            }
        } else {
            // With fragments on the back stack, the handler can still refuse, and then nothing is
            // popped.
            if (backNavigationGuard.canGoBack()) {
                navigator.popBackStack();
            } else {
                AppLog.info("Back consumed");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is created first because onProgressStart uses it without a null
        // check.
        this.progressDialog = new ProgressDialog(this);
        noteSearchModel = new NoteSearchModel("");
        this.viewBinding =
                new MainViewController(
                        getCompositionRoot().getLayoutProvider().inflater);
        this.repoPrefs = getCompositionRoot().getRepoPrefs();
        this.appPrefs = getCompositionRoot().getAppPrefs();
        this.navigator = getCompositionRoot().getNavigator();
        this.appComponent = getCompositionRoot().getAppComponent();
        this.databaseProvider = getCompositionRoot().getDatabaseProvider();
        this.useCases = appComponent.noteTasks;
        this.encryptionHelper = appComponent.encryption;
        this.scanServices = appComponent.itemTasks;
        this.syncTaskSet = appComponent.syncEntryTasks;
        this.backNavigationGuard = getCompositionRoot().getBackPressHandler();
        this.noteListeners = getCompositionRoot().getNoteListeners();
        this.syncTasks = appComponent.scanTask;
        this.themeRepository = appComponent.themes.themeTask;
        this.repoLoader = (RepoLoader) appComponent.repos.repoLoader;
        this.syncController = (SyncController) appComponent.sync.controller;

        PrefUtil repoPrefs = this.repoPrefs;
        this.secretKey = PasswordEncryption.loadSecretKey(repoPrefs);

        BackgroundTask copyAssetDirTask = getCompositionRoot().getAssetCopyTask();
        copyAssetDirTask.executor.execute(new androidx.core.widget.a_2(copyAssetDirTask, 2));
        AssetInstaller ficheCustomizationAssetTask = useCases.assetInstaller;
        ficheCustomizationAssetTask.installStyles();
        // copy bundled formats, templates and fonts into the app's files directory
        try {
            // Formats and fonts are checked file by file on every start, so newly bundled files
            // are added. Files that already exist are never overwritten.
            File formatsDir = new File(((Context) ficheCustomizationAssetTask.context).getFilesDir(), ".formats");
            if (!formatsDir.exists()) {
                formatsDir.mkdirs();
            }
            AssetManager assets = ((Context) ficheCustomizationAssetTask.context).getAssets();
            for (String name : assets.list("formats")) {
                File target = new File(formatsDir, name);
                if (!target.exists()) {
                    AppUtils.copyStream(assets.open("formats/" + name), new FileOutputStream(target));
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        try {
            File templatesDir = new File(((Context) ficheCustomizationAssetTask.context).getFilesDir(), ".templates");
            // Templates are copied only when the directory does not exist yet, so templates
            // bundled later are not added to an existing directory.
            if (!templatesDir.exists()) {
                templatesDir.mkdirs();
                AssetManager assets = ((Context) ficheCustomizationAssetTask.context).getAssets();
                for (String name : assets.list("templates")) {
                    File target = new File(templatesDir, name);
                    if (!target.exists()) {
                        AppUtils.copyStream(assets.open("templates/" + name), new FileOutputStream(target));
                    }
                }
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
        ficheCustomizationAssetTask.installScripts(false);
        try {
            File fontsDir = new File(((Context) ficheCustomizationAssetTask.context).getFilesDir(), ".fonts");
            if (!fontsDir.exists()) {
                fontsDir.mkdirs();
            }
            AssetManager assets = ((Context) ficheCustomizationAssetTask.context).getAssets();
            for (String name : assets.list("fonts")) {
                File target = new File(fontsDir, name);
                if (!target.exists()) {
                    AppUtils.copyStream(assets.open("fonts/" + name), new FileOutputStream(target));
                }
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
        BackgroundTask extractAppAssetsTask = (TrashCleanupTask) getCompositionRoot().getAppComponent().trash.cleanupTask;
        extractAppAssetsTask.executor.execute(new androidx.core.view.i_2(extractAppAssetsTask, 6));
        this.setContentView(viewBinding.rootView);
        setupToolbar(viewBinding.toolbar, getResources().getString(R.string.app_name), true);

        MainViewController binding = this.viewBinding;
        ActionBarDrawerToggle toggle = binding.drawerToggle = new ActionBarDrawerToggle(this,
                binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        binding.drawerToggle.syncState();

        // A repository saved in the state means the activity is being recreated. Its absence means
        // a fresh start, and that includes the case where onSaveInstanceState cleared the bundle
        // for being too large.
        if (savedInstanceState != null && savedInstanceState.containsKey("repo-model-string")) {
            AppLog.debug("Restoring saved instance state");
            repoModel = (Repo) new JsonMapper().fromJson(Repo.class,
                    savedInstanceState.getString("repo-model-string"));
            if (savedInstanceState.containsKey("scroll-state")) {
                String serializedMap = savedInstanceState.getString("scroll-state");
                Type typeK = new TypeToken<HashMap<Long, int[]>>() {
                }.getType();

                HashMap<Long, int[]> deserializedMap =
                        (HashMap<Long, int[]>) (new JsonMapper()).fromJsonType(serializedMap, typeK);
                scrollStates = deserializedMap;
            }
            shouldGoNoteList = savedInstanceState.getBoolean("should-go-note-list-string");
            applyRepo("onSavedInstance", repoModel, shouldGoNoteList);
            // The search model is restored only after applyRepo. applyRepo replaces
            // noteSearchModel with a new one, so restoring it earlier would lose the saved query
            // and filters.
            if (savedInstanceState.containsKey("note-search-model-string")) {
                String json = savedInstanceState.getString("note-search-model-string");
                NoteSearchModel restoredSearchModel = (NoteSearchModel) new JsonMapper()
                        .fromJson(NoteSearchModel.class, json);
                noteSearchModel = restoredSearchModel;
            }
        } else {
            AppLog.debug("Fresh start");
            String repo = this.appPrefs.getDefaultRepo();

            // When this preference is on, the last repository overrides the default, and its saved
            // subfolder becomes pendingSubFolder for the first applyRepo.
            if (this.appPrefs.getBoolean("prefs_load_last_repo", false)) {
                repo = this.appPrefs.getString("prefs_load_last_repo_value", repo);
                pendingSubFolder = this.appPrefs.getString(
                        "prefs_load_last_repo_subfolder_value", "");
                AppLog.debug("loading default repo: %s, subfolder: %s", repo, pendingSubFolder);
            }

            RepoDao repoDao = databaseProvider.getMetaDatabase().repoDao();
            repoLoader.executor.execute(new l4.c_2(repoLoader, repoDao, repo, "onCreateMainAct", 3));
            startupPending = true;
        }

        viewModel = new ViewModelProvider(this)
                .get(MainViewModel.class);
        viewModel
                .messages
                .observe(
                        this,
                        new a_2(this, 0));
        StartupChecks.run(this, appPrefs);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            intent.getExtras();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 302) {
            if (data != null) {
                Uri selectedUri = data.getData();

                if (selectedUri != null) {
                    int takeFlags = data.getFlags();
                    // The result flags are masked down to the read and write grants.
                    // takePersistableUriPermission accepts only those bits and throws for any
                    // others.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver()
                            .takePersistableUriPermission(
                                    selectedUri,
                                    takeFlags);
                    // After access is granted, this always opens the notes list, whatever
                    // shouldGoNoteList was before.
                    openRepo(true);
                }
            }
        }
    }

    @Override
    public final void onSuccess() {
        displayMessage("Success");
    }

    @Override
    public final void onSuccessAcknowledged() {
        displayMessage("Success");
    }

    @Override
    public final void onSuccessShown() {
        displayMessage("Success");
    }

    @Override
    public final void showSuccess() {
        displayMessage("Success");
    }

    @Override
    public final void showStatus(String status) {
        displayMessage(status);
    }

    @Override
    public final void showNotice(String notice) {
        displayMessage(notice);
    }

    @Override
    public final void logMessage(String message) {
        AppLog.error(message);
    }

    @Override
    public final void showMessage(String message) {
        displayMessage(message);
    }

    @Override
    public final void showToast(String message) {
        displayMessage(message);
    }

    @Override
    public final void showDetail(String message) {
        displayMessage(message);
    }

    @Override
    public final void showInfo(String info) {
        displayMessage(info);
    }

    @Override
    public final void logWarning(String warning) {
        AppLog.error(warning);

    }

    @Override
    public final FrameLayout getContentFrame() {
        return viewBinding.contentFrame;
    }

    @Override
    public final void onNoteRenamed(Long uid, String newName) {

    }

    @Override
    public final void showNoteDialog(Note.SelectionListener listener) {
        getCompositionRoot()
                .getSelectorDialog()
                .showNotePicker(getSupportFragmentManager(), repoModel, "", true, false, listener);
    }

    @Override
    public final void setRepoModel(Repo model) {
        repoModel = model;
    }

    @Override
    public final Repo getRepoModel() {
        return repoModel;
    }

    @Override
    public final void clearMessages() {
        viewModel.messages.setValue(new ArrayList<>());
    }

    @Override
    public final boolean isExpanded() {
        return this.noteSearchModel.expanded;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.noteSearchModel.expanded = expanded;
    }

    @Override
    public final SearchView getSearchView() {
        return viewBinding.searchView;
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public final void setSearchVisible(boolean visible) {
        AppLog.debug("searchView visible: %s", visible);
        this.viewBinding.searchView.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        this.viewBinding.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onBackRequested() {
        this.onBackPressed();
    }
}
