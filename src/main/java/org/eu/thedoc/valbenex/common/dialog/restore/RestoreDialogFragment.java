/*
 * Shows the list of backups in a RecyclerView backed by BackupAdapter. A BackgroundTask on the
 * backup restore registry's executor fills it, using a BackupListConsumer that holds this
 * fragment. Row events pass through an anonymous Callback to the attached listener. Restore
 * requests from the per-file dialog come in through restoreBackup and reach the same
 * onRestoreRequested. The positive button gets a null listener here, and
 * RestoreButtonShowListener, given this fragment, handles it once the dialog is shown.
 */
package org.eu.thedoc.valbenex.common.dialog.restore;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import restore.BackupAdapter;
import restore.BackupListConsumer;
import restore.RestoreButtonShowListener;
import restore.RestoreOptions;

import storage.FileItem;

import app.tasks.BackgroundTask;

/**
 * Lists the available backups, filled in the background. Tapping a row opens the per-file dialog,
 * whose request goes to onRestoreRequested; a row's delete button goes to onBackupSelected.
 */
public class RestoreDialogFragment extends CompositionDialogFragment<RestoreDialogFragment.Callback> implements RestoreBackupFileDialogFragment.Callback {

    /**
     * Assigned in onCreateDialog, so it is null before then. A recreated dialog replaces it with a
     * new adapter.
     */
    public BackupAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle("Restore backup");

        View checksDialog = getComposition().getLayoutInflater().inflate(R.layout.dialog_restore, null);
        builder.setView(checksDialog);

        RecyclerView recyclerView = checksDialog.findViewById(R.id.restoreListView);

        // The callback reads listener at tap time, not now, so a callback must still be attached
        // when a row is chosen.
        adapter = new BackupAdapter(getComposition().getLayoutInflater(), new Callback() {
            @Override
            public void onBackupSelected(FileItem model) {
                listener.onBackupSelected(model);
            }

            @Override
            public void onRestoreRequested(FileItem model, RestoreOptions restoreOptions) {
                listener.onRestoreRequested(model, restoreOptions);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // This registry does two jobs: its executor runs the task, and it is also passed into the
        // task.
        ListenerRegistry messageQueueContent = getComposition().getTasks().backup.restoreTask;
        BackupListConsumer backupListConsumer = new BackupListConsumer(this);
        // The list is loaded off the main thread, so the dialog can appear before any rows arrive.
        messageQueueContent.executor.execute(new BackgroundTask(3, messageQueueContent, backupListConsumer));

        // Set Button action
        builder.setPositiveButton("Select from storage", null);

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // The positive button is created with a null listener. Its handling therefore has to come
        // from this show listener, which receives the fragment.
        dialog.setOnShowListener(new RestoreButtonShowListener(this));
        return dialog;
    }

    /**
     * Passes the model and options on unchanged to the host's onRestoreRequested. A listener must
     * be attached when the per-file dialog reports back.
     */
    @Override
    public void restoreBackup(FileItem model, RestoreOptions restoreOptions) {
        listener.onRestoreRequested(model, restoreOptions);
    }

    /**
     * The host implements this. Both row taps and per-file restore requests end up here.
     */
    public interface Callback {
        void onBackupSelected(FileItem model);

        void onRestoreRequested(FileItem model, RestoreOptions restoreOptions);
    }
}
