/*
 * Shows the repository list and turns list, menu, dialog and bottom-sheet actions into work queued
 * on use-case executors. onCreateView builds a RepositoryScreen whose adapter forwards row events
 * through RepositoryItemDispatcher to the screen's listeners, and this fragment joins them in
 * onStart. Many edits end in saveRepo, which queues a RepoSaveTask and, for the repository
 * matching selectedRepoId, also informs the activity. New repositories come either from the system
 * folder picker, with the pending model kept in tempRepoModel across onRepoUpdated and
 * onActivityResult, or from a directory under filesDir/.repos. Presenter, importer and database
 * callbacks then report results and notify the document provider's roots.
 */
package org.eu.thedoc.valbenex.screens.repository;

import com.google.gson.Gson;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import installation.CrossProcessLock;
import ui.HostCallbacks;
import app.importer.ActionRunnable;
import app.importer.ImporterBase;
import app.inject.DialogBuilder;
import fragments.FragmentNavigator;
import app.notes.NoteActionCallback;
import ui.listeners.ClearSelectionListener;
import ui.listeners.RepositoryObserver;
import ui.listeners.SortLabelMapper;
import ui.listeners.SortOrder;
import app.sync.DatabasePresenter;
import markdown.RepositorySortListener;
import app.sync.DeleteDatabaseTask;
import app.sync.NotesSortController;
import app.sync.RepositoryViewModel;
import app.sync.SyncBasePresenter;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;
import app.notes.RepoSaveTask;
import app.markdown.editor.AndroidUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.SyncDatabase;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.DateSyncDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.settings.git.GitPrefsFragment;
import org.eu.thedoc.valbenex.screens.settings.synchronization.SynchronizationFragment;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonTask;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncContextTask;

/**
 * Screen listing the repositories. It listens to the screen and to three use-case registries, but
 * only between onStart and onStop, so their callbacks arrive only in that window.
 */
public class RepositoryFragment extends CompositionFragment
        implements RepositoryPresenter.Callbacks,
        SyncBasePresenter.Listener,
        DatabasePresenter.View,
        RepoDialogFragment.RepoActionCallback,
        RepoBottomSheetDialogFragment.RepoActions,
        ImporterBase.ImportListener,
        EditorDialogFragment.OnEditListener {

    /**
     * Tag handed to the editor dialog and checked in onEdited, so only that dialog's result
     * creates a local repository.
     */
    private static final String CREATE_LOCAL_REPOSITORY = "req-code-create-local-repository";
    /**
     * Bundle key under which tempRepoModel is stored as a Gson JSON string.
     */
    private static final String ARGS_TEMP_REPO_MODEL = "args-temp-repo-model";
    /**
     * Request code of the folder picker started in onRepoUpdated and matched in onActivityResult.
     */
    private static final int OPEN_FILE_ACTIVITY = 115;
    /**
     * Set at the end of onCreateView, then read by onStart, onStop, and the host calls in
     * onRepoLocationSelected and onImported.
     */
    public RepositoryScreen screen;
    /**
     * Loaded from preferences in onCreateView; the show-hidden toggle sends it unchanged alongside
     * the new showHidden flag.
     */
    public int sortOrder;
    /**
     * Starts false on each new fragment instance and is not written by onSaveInstanceState.
     */
    public boolean showHidden = false;

    /**
     * Compared with a model's id to decide whether saveRepo also hands the model to repoManager,
     * and whether a delete concerns the selected repository.
     */
    public int selectedRepoId;
    /**
     * Both fields come from getSettingsPreferences(); this one is used for the sort key and the
     * next one for the backup name.
     */
    public AppPreferences sortPreferences;
    public AppPreferences preferences;
    /**
     * The hosting activity, cast in onCreateView; an activity that does not implement
     * NoteActionCallback makes that cast throw ClassCastException.
     */
    public NoteActionCallback repoManager;

    /**
     * Model waiting for a folder pick. It is set in onRepoUpdated when the id is 0 and read in
     * onActivityResult; onSaveInstanceState saves it and onCreateView restores it, so it outlives recreation while
     * the picker is open.
     */
    public RepositoryModel tempRepoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = getComposition().getLayoutInflaterHolder();
        HostCallbacks host = getComposition().getHostActivity();
        LayoutInflater layoutInflater = dialogBuilder.inflater;
        // A new screen is built on each onCreateView, so the listener added in onStart goes to the
        // screen of the current view.
        RepositoryScreen repositoryScreen = new RepositoryScreen();
        View rootView = repositoryScreen.rootView =
                layoutInflater.inflate(R.layout.fragment_generic_with_recycler_and_fab, container, false);
        repositoryScreen.host = host;
        FloatingActionButton fab = rootView.findViewById(R.id.fragment_generic_fab);
        // A tap picks a folder for a new repository, a long press creates a local one.
        fab.setOnClickListener(v -> {
            for (RepositoryPresenter.Callbacks callbacks : java.util.Collections.unmodifiableSet(repositoryScreen.listeners)) {
                callbacks.onSelectFolder();
            }
        });
        fab.setOnLongClickListener(new ClearSelectionListener(repositoryScreen));
        RecyclerView recyclerView = repositoryScreen.rootView.findViewById(R.id.fragment_generic_recyclerView);
        repositoryScreen.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(repositoryScreen.rootView.getContext()));
        RepositoryItemDispatcher dispatcher = new RepositoryItemDispatcher(repositoryScreen);
        // The adapter keeps the inflater and the dispatcher (which holds the screen); onDestroyView detaches
        // it and clears both.
        recyclerView.setAdapter(repositoryScreen.adapter =
                new RepositoryAdapter(layoutInflater, true, false, dispatcher));
        // Assigned only after the views and adapter exist; onDestroyView checks it for null before tearing
        // them down.
        screen = repositoryScreen;

        sortPreferences = getComposition().app.getSettingsPreferences();
        preferences = getComposition().app.getSettingsPreferences();
        sortOrder = sortPreferences.getInt(SortOrder.LABEL_ASC.id, getString(R.string.prefs_repository_sort_key));
        repoManager = (NoteActionCallback) requireActivity();

        // Scoped to requireActivity() rather than to this fragment, so the same RepositoryViewModel instance is
        // shared with everything using that owner.
        final RepositoryViewModel repositoryViewModel = new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class);
        // Observed with the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed and a recreated view registers a fresh one instead of stacking observers on
        // the activity-scoped LiveData.
        repositoryViewModel.liveData.observe(getViewLifecycleOwner(),
                new RepositoryObserver(this));

        // Reads back the string that onSaveInstanceState wrote with the same Gson converter; a missing key means
        // no folder pick was pending.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARGS_TEMP_REPO_MODEL)) {
            tempRepoModel = new Gson().fromJson(savedInstanceState.getString(ARGS_TEMP_REPO_MODEL), RepositoryModel.class);
        }

        screen.host.setTitle(getString(R.string.action_repository));
        return screen.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only while a pick is pending, which is what lets onCreateView use
        // containsKey as its test.
        if (tempRepoModel != null) {
            outState.putString(ARGS_TEMP_REPO_MODEL, new Gson().toJson(tempRepoModel));
        }
    }

    /**
     * Each registration here has a matching removal in onStop; a registration without one would keep
     * delivering callbacks to this fragment after it stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Adds this fragment to the screen's listeners, so fab taps and row events sent by
        // RepositoryItemDispatcher reach it.
        screen.addListener(this);
        HostCallbacks host = screen.host;
        host.setLoadingState(true, true);
        host.setBackVisible(false);
        getComposition().getUseCases().keyModule.syncPresenter.addListener(this);
        getComposition().getUseCases().repositories.saveRepository.addListener(this);
        getComposition().getUseCases().zettelImporter.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        screen.removeListener(this);
        getComposition().getUseCases().keyModule.syncPresenter.removeListener(this);
        getComposition().getUseCases().repositories.saveRepository.removeListener(this);
        getComposition().getUseCases().zettelImporter.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RepositoryScreen screen = this.screen;
        if (screen != null) {
            Timber.d("onDestroyView");
            // Detaching first stops the RecyclerView from binding rows through an adapter whose
            // references are cleared next.
            screen.recyclerView.setAdapter(null);
            RepositoryAdapter adapter = screen.adapter;
            adapter.extra = null;
            adapter.inflater = null;
            screen.adapter = null;
        }
    }

    @Override
    public void onSyncChanged(boolean isSyncUriEnabled) {
        showInformation(getString(R.string.toast_success));
        if (isSyncUriEnabled) {
            preferences.putString(R.string.settings_key_backup_name, "App Folder");
            repoManager.onCancelled();
        }
        Context ctx = requireContext();
        Timber.i("notifyRootsChanged");
        // Notifying the roots URI of the app's document provider authority tells clients of that
        // provider to query its roots again.
        Uri rootsUri = DocumentsContract.buildRootsUri(ctx.getString(R.string.document_provider));
        ctx.getContentResolver().notifyChange(rootsUri, null);
    }

    @Override
    public void onDatabaseLoaded(RepositoryModel notebookModel) {
        showInformation(getString(R.string.toast_success));
        // Requires a non-null sync mechanism, because equals is called on it; any mechanism other
        // than "LOCAL" only gets the success message.
        if (notebookModel.getSyncMechanism().equals("LOCAL")) {
            Context ctx = requireContext();
            String repoUri = notebookModel.getUri();
            Timber.i("notifyRootChanged %s", repoUri);
            if (repoUri.startsWith("file://")) {
                // a local repository is one of the document provider's roots
                Uri rootsUri = DocumentsContract.buildRootsUri(ctx.getString(R.string.document_provider));
                ctx.getContentResolver().notifyChange(rootsUri, null);
            }
        }
    }

    @Override
    public void onSyncError(String error) {
        Timber.e(error);
        // The error text is logged and also shown in a dialog tagged "error".
        showNoteDialog(error, "error");
    }

    @Override
    public void onRepoCreated(RepositoryModel repositoryModel) {
        Context context = requireContext();
        File repoRootDir = new File(context.getFilesDir(), ".repos");
        if (!repoRootDir.exists()) {
            repoRootDir.mkdirs();
        }
        File f = new File(repoRootDir, repositoryModel.getLabel());
        // An existing directory with that name stops the method before anything is saved or
        // navigated to.
        if (f.isDirectory()) {
            showNoteDialog(getString(R.string.use_case_add_note_error_already_exist), "error");
            return;
        }

        Uri documentUri = Uri.fromFile(f);
        repositoryModel.setUri(documentUri.toString());
        ListenerRegistry saveRepository = getComposition().getUseCases().repositories.saveRepository;
        NotebookDao notebookDao = getComposition().getDatabaseFactory().getMetaDatabase().getRepoDao();
        // The save runs on the saveRepository executor, so the Git settings screen below may open
        // before the save has finished.
        saveRepository.executor.execute(new RepoSaveTask(saveRepository, repositoryModel, notebookDao, 1));
        CrossProcessLock lock = getComposition().getNavigatorHolder();
        String label = repositoryModel.getLabel();
        // Here the "args-repo" argument is the label, whereas onGitSettings passes the title under
        // the same key.
        FragmentNavigator navigator = (FragmentNavigator) lock.holder;
        Fragment fragment = new GitPrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-repo", label);
        fragment.setArguments(bundle);
        navigator.restoreFragmentByTag(fragment, "git-fragment");
    }

    public void onRepoSaved(RepositoryModel notebookModel) {
        saveRepo(notebookModel, selectedRepoId == notebookModel.getId());
    }

    @Override
    public void onRepoRenamed(RepositoryModel notebookModel) {
        showInformation(notebookModel.getLabel());
        repoManager.onNoteRenamed(notebookModel, "");
    }

    public void onEncryptionCleared(RepositoryModel repository) {
        Context ctx = requireContext();
        String repoTitle = repository.getTitle();
        // Per-repository settings live in a SharedPreferences file named after the title, so an
        // empty title reads and writes the file "_default_pref" instead.
        repoTitle = repoTitle.isEmpty() ? "_default_pref" : repoTitle;

        String EKEY = getString(R.string.prefs_encryption_pass_phrase);
        // The passphrase is set to "" rather than removed, and the OpenPGP key below is set to 0.
        // apply updates the in-memory values at once and writes them to disk in the background.
        ctx.getSharedPreferences(repoTitle, Context.MODE_PRIVATE)
                .edit()
                .putString(EKEY, "")
                .apply();

        EKEY = getString(R.string.pref_openpgp_key_encrypt);
        ctx.getSharedPreferences(repoTitle, Context.MODE_PRIVATE)
                .edit()
                .putLong(EKEY, 0)
                .apply();

        saveRepo(repository, selectedRepoId == repository.getId());
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_repository, menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_repo_sort) {
            // The popup gets one entry per SortOrder, with the enum id as the item order, which
            // RepositorySortListener reads back with getOrder().
            PopupMenu popupMenu = new PopupMenu(requireContext(), requireActivity().findViewById(R.id.menu_repo_sort));
            Context context = requireContext();
            // toMap throws IllegalStateException if two SortOrder values share an id. The map's
            // iteration order does not matter, because each item's order argument fixes its place
            // in the popup.
            Map<Integer, String> menuItems =
                    Arrays.stream(SortOrder.values())
                            .collect(Collectors.toMap(value -> value.id, new SortLabelMapper(context)));

            for (Integer order : menuItems.keySet()) {
                // Every item has group 0 and item id 0, so the order value is the only thing that
                // tells the chosen entry apart.
                popupMenu.getMenu().add(0, 0, order, menuItems.get(order));
            }
            popupMenu.setOnMenuItemClickListener(new RepositorySortListener(this));

            popupMenu.show();
            return true;

        } else if (itemId == R.id.menu_repo_show_hidden) {

            // The icon is picked from the old value before the flip. Example: false becomes true
            // and the icon becomes ic_eye; true becomes false and it becomes ic_eye_hidden.
            item.setIcon(showHidden ? R.drawable.ic_eye_hidden : R.drawable.ic_eye);
            showHidden = !showHidden;
            NotesSortController controller = getComposition().getUseCases().repositories.sortController;
            // setValue must run on the main thread, which menu callbacks do; the SortKey carries
            // the current sortOrder together with the new flag.
            controller.sortLiveData.setValue(new NotesSortController.SortKey(sortOrder, showHidden));
        }

        return false;
    }

    public void onRepoLocationSelected(RepositoryModel notebookModel, Uri repoUri) {
        screen.host.setDrawerEnabled(true);
        ListenerRegistry importer = getComposition().getUseCases().zettelImporter;
        // The import runs on the importer executor. The host's progress shows here and goes again
        // in onImported.
        importer.executor.execute(new ActionRunnable(importer, repoUri, notebookModel, 0));
    }

    @Override
    public void onSelectFolder() {
        DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
        // Shown on the child fragment manager, so the dialog belongs to this fragment and is
        // restored along with it.
        dialogLauncher.showRepoDialog(getChildFragmentManager(), getString(R.string.dialog_repository_button_select_folder), null);
    }

    @Override
    public void onCreateLocalRepository() {
        DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
        dialogLauncher.showSimpleEditorDialog(getChildFragmentManager(),
                getString(R.string.repository_fragment_create_local_repository),
                "", true, false,
                CREATE_LOCAL_REPOSITORY);
    }

    @Override
    public void onEdited(String title, String name, String tag) {
        // name is the entered name and becomes both the directory name and the label. The existence
        // check stops two repositories from sharing one folder.
        if (tag.equals(CREATE_LOCAL_REPOSITORY)) {
            Context context = requireContext();
            File repoRootDir = new File(context.getFilesDir(), ".repos");
            if (!repoRootDir.exists()) {
                repoRootDir.mkdirs();
            }
            File repoFile = new File(repoRootDir, name);
            if (!repoFile.exists()) {
                repoFile.mkdirs();
                String uri = Uri.fromFile(repoFile).toString();
                RepositoryModel repositoryModel = new RepositoryModel();
                repositoryModel.setLabel(name);
                repositoryModel.setUri(uri);
                saveRepo(repositoryModel, false);
            } else {
                showNoteDialog(getString(R.string.use_case_add_note_error_already_exist), "error");
            }
        }
    }

    @Override
    public void onShowRepoActions(RepositoryModel repositoryModel) {
        FragmentManager manager = getChildFragmentManager();
        RepoBottomSheetDialogFragment fragment = new RepoBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        // The model reaches the bottom sheet as its Gson string form under "args-repo-model".
        bundle.putString("args-repo-model", new Gson().toJson(repositoryModel));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(manager, fragment, "repo-bottom-sheet-dialog");
    }

    @Override
    public void onRepoUpdated(RepositoryModel notebookModel) {
        // Id 0 takes the folder-picker path and waits for onActivityResult to save; any other id
        // is saved directly.
        if (notebookModel.getId() == 0) {
            // keep the model until a folder has been picked for it
            tempRepoModel = notebookModel;
            Intent folderPicker = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // A non-empty stored URI becomes the picker's starting location; for null or "" the
            // picker starts at its own default.
            if (notebookModel.getUri() != null && !notebookModel.getUri().isEmpty()) {
                folderPicker.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(notebookModel.getUri()));
            }
            // The persistable grant flag is requested here so that onActivityResult can take a
            // persistable permission on the chosen tree.
            folderPicker.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(folderPicker, OPEN_FILE_ACTIVITY);
        } else {
            saveRepo(notebookModel, selectedRepoId == notebookModel.getId());
        }
    }

    public void onDeleteRepo(RepositoryModel notebookModel) {
        Timber.i("deleting repo %s , isSelected %s", notebookModel.getLabel(), selectedRepoId == notebookModel.getId());

        SyncBasePresenter syncBasePresenter = getComposition().getUseCases().keyModule.syncPresenter;
        NotebookDao notebookDao = getComposition().getDatabaseFactory().getMetaDatabase().getRepoDao();
        SyncDatabase syncDatabase = getComposition().getDatabaseFactory().getSyncDatabase(notebookModel.getTitle());
        boolean isSelected = selectedRepoId == notebookModel.getId();
        syncBasePresenter.executor.execute(
                new DeleteDatabaseTask(syncBasePresenter, notebookDao, notebookModel, syncDatabase, isSelected));
    }

    @Override
    public void onDatabaseDeleted() {
        showNoteDialog(getString(R.string.use_case_add_note_error_already_exist), "error");
    }

    /**
     * WrongConstant is suppressed because lint cannot prove that the masked flag value below is a
     * valid permission mode.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        if (requestCode == OPEN_FILE_ACTIVITY) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            Uri uri = resultData != null ? resultData.getData() : null;
            // A cancelled picker returns no data, so nothing is saved and tempRepoModel stays as
            // it was.
            if (uri != null) {
                // takePersistableUriPermission accepts only the read and write bits, so the
                // returned flags are masked to those; for example, READ | WRITE | PERSISTABLE
                // becomes READ | WRITE. The call throws SecurityException if the grant was not
                // persistable.
                int rwTakeFlags = resultData.getFlags() &
                        (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                requireActivity().getContentResolver()
                        .takePersistableUriPermission(uri, rwTakeFlags);
                // Without a pending model, the chosen folder is only logged as an error, and the
                // permission taken above is kept.
                if (tempRepoModel != null) {
                    tempRepoModel.setUri(uri.toString());
                    ListenerRegistry saveRepository = getComposition().getUseCases().repositories.saveRepository;
                    NotebookDao notebookDao = getComposition().getDatabaseFactory().getMetaDatabase().getRepoDao();
                    // This queues the pending model with its URI set to the picked tree, and
                    // repoManager is not notified on this path.
                    saveRepository.executor.execute(new RepoSaveTask(saveRepository, tempRepoModel, notebookDao, 1));
                } else {
                    Timber.e("tempRepoModel null");
                }
            }
        }
    }

    public void onNukeSyncFiles(RepositoryModel notebookModel) {
        Timber.d("nuking sync files for repo %s", notebookModel.getLabel());

        // The sync provider's instance is cast to SyncContextTask, and here it is used only for
        // its executor.
        ListenerRegistry syncContext = (SyncContextTask) getComposition().getUseCases().syncProvider.instance;
        DateSyncDao dao = getComposition().getDatabaseFactory().getSyncDatabase(notebookModel.getTitle())
                .getDateSyncDao();
        Executor executor = syncContext.executor;
        // Fails on this thread, before anything is queued, if the sync database returned no
        // DateSyncDao.
        Objects.requireNonNull(dao);
        executor.execute(new ButtonTask(dao, 1));
    }

    public void onGitSettings(RepositoryModel model) {
        CrossProcessLock lock = getComposition().getNavigatorHolder();
        String title = model.getTitle();
        FragmentNavigator navigator = (FragmentNavigator) lock.holder;
        Fragment fragment = new GitPrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-repo", title);
        fragment.setArguments(bundle);
        navigator.restoreFragmentByTag(fragment, "git-fragment");
    }


    public void onSyncSettings(RepositoryModel model) {
        CrossProcessLock lock = getComposition().getNavigatorHolder();
        String title = model.getTitle();
        FragmentNavigator navigator = (FragmentNavigator) lock.holder;
        Fragment fragment = new SynchronizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-repo", title);
        fragment.setArguments(bundle);
        navigator.restoreFragmentByTag(fragment, "synchronization-fragment");
    }

    /**
     * Shared save path. The RepoSaveTask is queued and the method returns at once, so when
     * isSelected is true, repoManager.onNoteClicked may receive the model before the save has
     * completed.
     */
    public void saveRepo(RepositoryModel repo, boolean isSelected) {
        Timber.i("saving repo: %s, isSelected: %s", repo.getLabel(), isSelected);

        ListenerRegistry saveRepository = getComposition().getUseCases().repositories.saveRepository;
        NotebookDao notebookDao = getComposition().getDatabaseFactory().getMetaDatabase().getRepoDao();
        saveRepository.executor.execute(new RepoSaveTask(saveRepository, repo, notebookDao, 1));

        if (isSelected) {
            repoManager.onNoteClicked(repo);
        }
    }

    public void onSyncRepo(RepositoryModel model) {
        String title = model.getTitle();
        // Requests a manual sync for the repository title through SyncWorker, then saves the model
        // through the same path as other edits.
        SyncWorker.requestManualSync(requireContext(), title, null, true, true);
        onRepoEdited(model);
    }

    // The repository bottom sheet's actions.

    @Override
    public void setRepoDrawable(RepositoryModel repo, Uri drawableUri) {
        // The drawable URI is stored in its string form and saved like any other edit.
        repo.setDrawable(drawableUri.toString());
        onRepoEdited(repo);
    }

    @Override
    public void onRepoVisibilityChanged(RepositoryModel repo) {
        onRepoEdited(repo);
    }

    @Override
    public void resetRepo(RepositoryModel repo) {
        onDeleteRepo(repo);
    }

    @Override
    public void toggleRepoHidden(RepositoryModel repo) {
        // The flag is flipped before saving, and the adapter draws hidden rows at 0.6 alpha.
        repo.setHidden(!repo.isHidden());
        onRepoEdited(repo);
    }

    @Override
    public void useLocalSync(RepositoryModel repo) {
        onRepoEdited(repo);
    }

    @Override
    public void clearSyncSettings(RepositoryModel repo) {
        onNukeSyncFiles(repo);
    }

    @Override
    public void saveRepo(RepositoryModel repo) {
        onRepoEdited(repo);
    }

    @Override
    public void onGpgKeyChanged(RepositoryModel repo) {
        onRepoEdited(repo);
    }

    @Override
    public void clearEncryption(RepositoryModel repo) {
        onEncryptionCleared(repo);
    }

    public void onRepoEdited(RepositoryModel model) {
        saveRepo(model, selectedRepoId == model.getId());
    }

    @Override
    public void onImported(int imports) {
        screen.host.setDrawerEnabled(false);
        // The string resource is formatted with the number of imported notes, and a count of 0
        // still reports success.
        showInformation(String.format(getString(R.string.importer_success_notes_imported), imports));
    }
}
