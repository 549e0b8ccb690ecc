/*
 * Runs the saved-searches dialog. The list is fed by observing savedSearchDao().loadAll() of the
 * current database through FragmentResultObserver, with this fragment as lifecycle owner. The edit
 * dialog reports back through onSavedSearchSaved, which rebuilds the adapter's list.
 * onActivityResult with request 116 imports a picked Uri through SavedSearchesLoadTask into the
 * DAO. onFileChanged shares a produced file as JSON. savedSearch and editingIndex are shared state
 * between these callbacks, and savedSearch survives recreation as JSON under "args-model-delete".
 */
package org.eu.thedoc.valbenex.common.dialog.savedsearches;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.markdown.editor.ArchiveFormat;

import app.tasks.CallbackRunnable;


import clicklisteners.ShortcutDialogClickListener;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesFileManager;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesLoadTask;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesObserver;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesRefreshManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.savedsearch.DialogShowListener;
import app.ui.savedsearch.FragmentResultObserver;
import app.ui.savedsearch.SavedSearchAdapter;

import share.IntentLauncher;

import app.ui.support.SwipeCallback;

/**
 * Shows saved searches in a swipeable list. Changes stay in the adapter and are written only on
 * dismiss when adapter.modified is set. The task listeners are registered from onAttach until onDestroyView.
 */
@SuppressWarnings("ConstantConditions")
public class SavedSearchDialogFragment extends CompositionDialogFragment<Object> implements SavedSearchEditDialog.Callback, SavedSearchesObserver.ObserverListener, SavedSearchesRefreshManager.RefreshListener, SavedSearchesFileManager.FileManagerListener {

    /**
     * Built in onCreateDialog. onDismiss checks it for null before reading its dirty flag.
     */
    public SavedSearchAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Saved only when non-null, and read back only when the key exists. A fresh dialog therefore
     * starts with it null.
     */
    public SortableItemModel savedSearch;

    /**
     * When null, the next saved model is appended. When set, that position is replaced and the
     * field is cleared, so it applies to one save only.
     */
    public Integer editingIndex;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The key exists only if onSaveInstanceState found a non-null savedSearch.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("args-model-delete")) {
                savedSearch = new Gson().fromJson(savedInstanceState.getString("args-model-delete"), SortableItemModel.class);
            }
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

        View checkboxView = getComposition().getLayoutInflater().inflate(R.layout.dialog_saved_search, null);
        builder.setView(checkboxView);

        TextView textView = checkboxView.findViewById(R.id.dialog_saved_search_text_view);
        textView.setText(getString(R.string.action_nav_saved_search));
        AppCompatImageButton imageButton = checkboxView.findViewById(R.id.dialog_saved_search_image_button);
        // This fragment goes into the listener along with a mode value, so the listener can call
        // back into it.
        imageButton.setOnClickListener(new ShortcutDialogClickListener(2, this));

        recyclerView = checkboxView.findViewById(R.id.dialog_saved_search_recycler_view);
        adapter = new SavedSearchAdapter(getComposition().getLayoutInflater(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // Attach swipe handling to the list
        RecyclerView swipeRecyclerView = recyclerView;
        SwipeCallback swipeCallback = new SwipeCallback();
        // Swipe events go straight to the adapter, so the adapter, not this fragment, decides what
        // a swipe does to a row.
        swipeCallback.listener = adapter;
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(swipeRecyclerView);

        // Set Button action
        builder.setPositiveButton(R.string.dialog_saved_search_button_positive, null);

        // The database is looked up once, when the dialog is built. The LiveData observer is bound
        // to this fragment's lifecycle, so it stops delivering when the fragment is destroyed.
        AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
        database.savedSearchDao().loadAll().observe(this, new FragmentResultObserver(0, this));

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public void onSavedSearchSaved(SortableItemModel model) {
        // For example, with rows [A, B, C] and editingIndex 1, saving X gives [A, X, C]. With
        // editingIndex null it gives [A, B, C, X]. A copy is submitted, and getCurrentList itself
        // is left unchanged.
        if (editingIndex != null) {
            ArrayList savedSearches = new ArrayList<>(adapter.getCurrentList());
            // editingIndex must be below the current list size, or set throws
            // IndexOutOfBoundsException.
            savedSearches.set(editingIndex, model);
            adapter.submitList(savedSearches);
            editingIndex = null;
        } else {
            ArrayList savedSearches = new ArrayList<>(adapter.getCurrentList());
            savedSearches.add(model);
            adapter.submitList(savedSearches);
        }
    }

    /**
     * Registers with four saved-search task registries. onDestroyView removes the same four, so every
     * listener added here needs a matching removal there.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        getComposition().getTasks().savedSearchesComponents.registry.addListener(this);
        getComposition().getTasks().savedSearchesComponents.refreshManager.addListener(this);
        getComposition().getTasks().savedSearchesComponents.observer.addListener(this);
        getComposition().getTasks().savedSearchesComponents.fileManager.addListener(this);
    }

    @Override
    public void onDestroyView() {
        // The removals mirror onAttach one for one, on the same four objects.
        super.onDestroyView();
        getComposition().getTasks().savedSearchesComponents.registry.removeListener(this);
        getComposition().getTasks().savedSearchesComponents.refreshManager.removeListener(this);
        getComposition().getTasks().savedSearchesComponents.observer.removeListener(this);
        getComposition().getTasks().savedSearchesComponents.fileManager.removeListener(this);
    }

    @Override
    public void onSearchesChanged() {

    }

    /**
     * Shows the same success message as onRefresh.
     */
    @Override
    public void onSearchesLoaded() {
        showInfoMessage(getString(R.string.toast_success));
    }

    @Override
    public void onRefresh() {
        showInfoMessage(getString(R.string.toast_success));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        // A null Intent is ignored. Only request code 116 starts an import, and resultCode is not
        // consulted.
        if (result != null) {
            if (requestCode == 116) {
                final SavedSearchesFileManager fileManager = getComposition().getTasks().savedSearchesComponents.fileManager;
                Uri uri = result.getData();
                SavedSearchDao dao = getComposition().getNoteRepository().getCurrentDatabase().savedSearchDao();
                // The load runs on the file manager's executor. It uses the DAO of whichever
                // database is current when the result arrives, not when the dialog was built.
                fileManager.executor.execute(new SavedSearchesLoadTask(fileManager, uri, dao));
            }
        }
    }

    @Override
    public void onFileChanged(File file) {
        IntentLauncher launcher = getComposition().getIntentLauncher();
        // Shares through the file-provider authority from resources, tagged with the JSON archive
        // MIME type.
        launcher.shareFile(requireContext(), requireContext().getString(R.string.file_provider), file, ArchiveFormat.JSON.mime);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (savedSearch != null) {
            // Only savedSearch is kept. The adapter's unsaved list is not written to the Bundle.
            outState.putString("args-model-delete", new Gson().toJson(savedSearch));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Nothing is written unless the adapter is marked dirty. The items are snapshotted on this
        // thread at dismiss time, and that fixed list is handed to the executor with the
        // then-current database.
        if (adapter != null && adapter.dirty) {
            ListenerRegistry saveTask = getComposition().getTasks().savedSearchesComponents.observer;
            AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
            List<SortableItemModel> savedSearches = adapter.snapshotItems();
            saveTask.executor.execute(new CallbackRunnable(saveTask, database, savedSearches, 2));
        }
    }
}
