/*
 * Hosts the key-shortcut settings screen. onCreateView builds the controller, gives it the child
 * FragmentManager and observes a paged list of KeyModel rows from the key DAO through a
 * ShortcutsObserver. A tapped row opens a KeyboardShortcutDialogFragment, and that dialog's change
 * callback saves the edited model on the search presenter's executor. The menu resets, imports or
 * exports shortcuts on presenter executors. Listeners on the controller and on the three
 * presenters are attached only between onStart and onStop.
 */
package org.eu.thedoc.valbenex.screens.settings.keyshortcuts;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.paging.Pager;
import androidx.paging.PagingLiveData;

import java.io.File;
import java.util.Collections;

import app.keyshortcuts.ShortcutsObserver;
import app.inject.DialogBuilder;
import app.importer.ActionRunnable;
import com.google.gson.Gson;
import share.IntentLauncher;
import app.ui.base.ToolbarController;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.KeyboardShortcutDialogFragment;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupRunnable;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ImportShortcutsTask;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.DefaultShortcuts;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutCacheHolder;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutImportPresenter;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutResetPresenter;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutsComponents;

public class KeyShortcutsFragment extends CompositionFragment
        implements KeyShortcutObservable.ShortcutListener, KeyboardShortcutDialogFragment.ShortcutListener, ShortcutSearchPresenter.SearchView2,
        ShortcutImportPresenter.ShortcutImportView, ShortcutResetPresenter.ResetView {

    public KeyShortcutsController controller;
    public ShortcutsComponents keyShortcutTasks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = getComposition().getDialogBuilder();
        // The fragmentManager must be assigned before any row can be tapped, because
        // onShortcutClick reads it from the controller to show the dialog.
        controller = new KeyShortcutsController(dialogBuilder.inflater, container, dialogBuilder.dialogLauncher);
        controller.fragmentManager = getChildFragmentManager();

        // The host activity must implement ToolbarController, or this cast throws.
        ToolbarController toolbarController = (ToolbarController) requireActivity();
        String title = getString(R.string.prefs_key_shortcuts_fragment_title);
        toolbarController.setTitle(title);

        keyShortcutTasks = getComposition().getNoteStorage().shortcutsComponents;
        ShortcutCacheHolder shortcutCacheHolder = keyShortcutTasks.cache;

        KeyDao keyDao = getComposition().getNoteRepository().getMetaDatabase().getKeyDao();

        // The Pager takes its config from the shared cache holder and calls getPagingSource on the
        // DAO whenever it needs a new source. Because it is observed with the view lifecycle
        // owner, updates stop once the view is destroyed.
        PagingLiveData
                .getLiveData(new Pager<>(shortcutCacheHolder.cache, keyDao::getPagingSource))
                .observe(getViewLifecycleOwner(), new ShortcutsObserver(this));

        return controller.rootView;
    }

    @Override
    public void onShortcutClick(KeyModel tag) {
        KeyShortcutsController controller = this.controller;
        FragmentManager fragmentManager = controller.fragmentManager;
        KeyboardShortcutDialogFragment fragment = new KeyboardShortcutDialogFragment();
        Bundle bundle = new Bundle();
        // The KeyModel reaches the dialog as JSON under "args-key-shortcut", and the dialog has to
        // read that same key.
        bundle.putString("args-key-shortcut", new Gson().toJson(tag));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(fragmentManager, fragment, "key-shortcut-dialog");
    }

    @Override
    public void onShortcutChanged(KeyModel noteKey) {
        ShortcutSearchPresenter searchPresenter = keyShortcutTasks.searchPresenter;
        KeyDao keyDao = getComposition().getNoteRepository().getMetaDatabase().getKeyDao();
        // The edited model is written by a BackupRunnable on the search presenter's background
        // executor, using the DAO from the meta database.
        searchPresenter.executor.execute(new BackupRunnable(searchPresenter, keyDao, noteKey, 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration mirrors onStop exactly, so row taps and presenter results reach this
        // fragment only while it is started.
        controller.addListener(this);
        keyShortcutTasks.searchPresenter.addListener(this);
        keyShortcutTasks.importPresenter.addListener(this);
        keyShortcutTasks.resetPresenter.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.removeListener(this);
        keyShortcutTasks.searchPresenter.removeListener(this);
        keyShortcutTasks.importPresenter.removeListener(this);
        keyShortcutTasks.resetPresenter.removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Object[] for_file_picker = new Object[]{requestCode};
        Timber.i("received intent %s", for_file_picker);
        // 103 is the request code of the JSON file picker opened from the import menu
        if (requestCode == 103 && intent != null) {
            ShortcutImportPresenter importPresenter = keyShortcutTasks.importPresenter;
            Context ktx = requireContext();
            Uri data = intent.getData();
            KeyDao dao = getComposition().getNoteRepository().getMetaDatabase().getKeyDao();
            // The import runs off the main thread on the import presenter's executor. It reads the
            // picked Uri with this fragment's context and writes through the key DAO.
            importPresenter.executor.execute(new ImportShortcutsTask(importPresenter, ktx, data, dao));
        }
    }

    @Override
    public void showResult(String tag) {
        // Only the save tag produces a message, and any other tag is ignored. The case has no
        // break, but it is the last one.
        switch (tag) {
            case "req-code-save-key-shortcut":
                showInformation(getString(R.string.toast_success));
        }
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_keyboard_shortcuts, menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_reset) {
            ShortcutResetPresenter resetPresenter = keyShortcutTasks.resetPresenter;
            KeyDao keyDao = getComposition().getNoteRepository().getMetaDatabase().getKeyDao();
            // Back to the default shortcuts, snippet shortcuts last; listeners hear it on the
            // main thread.
            resetPresenter.executor.execute(() -> {
                // deleteAll runs first, so the inserted defaults replace the stored shortcuts
                // rather than add to them.
                keyDao.deleteAll();
                keyDao.insertAll(DefaultShortcuts.defaultShortcuts);
                keyDao.insertAll(DefaultShortcuts.snippetShortcuts);
                // Only the listeners present when the database work finishes are notified. A
                // fragment that was stopped in the meantime is no longer in the set.
                resetPresenter.mainExecutor.execute(() -> {
                    for (ShortcutResetPresenter.ResetView view : Collections.unmodifiableSet(resetPresenter.listeners)) {
                        view.onReset();
                    }
                });
            });
        }
        else if (id == R.id.menu_import) {
            // Request code 103 must match the check in onActivityResult, which starts the import.
            primaryRegistry.pickJson(103, false);
        }
        else if (id == R.id.menu_export) {
            ShortcutImportPresenter importPresenter = keyShortcutTasks.importPresenter;
            Context ktx = requireContext();
            KeyDao keyDao = getComposition().getNoteRepository().getMetaDatabase().getKeyDao();
            // The export also runs on the import presenter's executor and is given the DAO and
            // this fragment's context.
            importPresenter.executor.execute(new ActionRunnable(importPresenter, keyDao, ktx, 1));
        } else {
            // Returning false lets other menu handlers handle items not matched here.
            return false;
        }

        return true;
    }

    @Override
    public void onFileReady(File jsonFile) {
        // Shares the file using the authority named by the file_provider string and the JSON MIME
        // type from ArchiveFormat.
        IntentLauncher.shareFile(
                requireActivity(),
                requireActivity().getString(R.string.file_provider),
                jsonFile,
                ArchiveFormat.JSON.mime
        );
    }

    @Override
    public void onReset() {
        // A finished reset and a finished import show the same success message.
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onImportDone() {
        showInformation(getString(R.string.toast_success));
    }
}
