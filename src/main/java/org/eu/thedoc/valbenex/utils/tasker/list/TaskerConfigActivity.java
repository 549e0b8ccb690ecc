/*
 * Screen for setting up the list-notes Tasker action. It binds two text fields, lets the
 * repository dialog fill them, and converts between their text and TaskerListNotesInput.
 * assignFromInput and getInputForTasker are the TaskerPluginConfig hooks: one writes a saved
 * configuration into the fields, the other reads the fields back into a new input. Both touch the
 * fields, so they depend on onCreate having bound them first. The button hands control to the
 * presenter's finishForTasker.
 */
package org.eu.thedoc.valbenex.utils.tasker.list;

import com.joaomgcd.taskerpluginlibrary.config.TaskerPluginConfig;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInput;
import com.joaomgcd.taskerpluginlibrary.input.TaskerInputInfos;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.services.BaseActivity;

import taskerconfig.TaskerPresenter;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class TaskerConfigActivity extends BaseActivity implements TaskerPluginConfig<TaskerListNotesInput>, RepoListDialogFragment.RepoSelectionCallback {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created on the first getValue, which happens in onCreate after the views are found. Because
     * Lazy is used as a raw type, every use casts the value to TaskerPresenter.
     */
    public final Lazy presenter = LazyKt.lazy(() -> new TaskerPresenter(this));


    public Button button;

    public EditText editTextRepository;
    public EditText editTextSubfolder;

    /**
     * Opens the repository list dialog with the tag "action-repository". onRepoPicked acts only on
     * results that carry this same tag.
     */
    private void onRepositoryClicked(@NonNull final View view) {
        DialogLauncher.showRepoListDialog(getSupportFragmentManager(), "action-repository", null);
    }

    /**
     * Tapping the subfolder field opens the same dialog, because one pick sets both the repository
     * and the subfolder.
     */
    private void onSubfolderClicked(@NonNull final View view) {
        onRepositoryClicked(view);
    }

    @Override
    public final void onRepoPicked(@Nullable RepositoryModel folderModel, @NonNull String path, @NonNull String requestCode) {
        // A null model or a different request tag leaves both fields unchanged.
        if (folderModel != null && requestCode.equals("action-repository")) {
            editTextRepository.setText(folderModel.getTitle());
            editTextSubfolder.setText(path);
        }
    }

    @Override
    public final void assignFromInput(@NonNull TaskerInput<TaskerListNotesInput> input) {
        // Only the regular input is read, and its getters' values go straight into the fields.
        final TaskerListNotesInput i = input.getRegular();
        editTextRepository.setText(i.getRepository());
        editTextSubfolder.setText(i.getSubfolder());
    }

    @NonNull
    @Override
    public final TaskerInput<TaskerListNotesInput> getInputForTasker() {
        // Fields are taken as typed, with no trimming or checks, so an untouched field gives an
        // empty string.
        final String repository = editTextRepository.getText().toString();
        final String subfolder = editTextSubfolder.getText().toString();

        // Create the TaskerListNotesInput
        final TaskerListNotesInput inputResult = new TaskerListNotesInput(repository, subfolder);
        // Wrap it for Tasker
        return new TaskerInput<>(inputResult, new TaskerInputInfos());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tasker_config_list_notes);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.tasker_activity_list_notes), true);

        editTextRepository = findViewById(R.id.editTextRepository);
        editTextSubfolder = findViewById(R.id.editTextSubfolder);
        button = findViewById(R.id.button);

        editTextRepository.setOnClickListener(this::onRepositoryClicked);
        editTextSubfolder.setOnClickListener(this::onSubfolderClicked);

        ((TaskerPresenter) presenter.getValue()).onCreate();

        button.setOnClickListener(view -> ((TaskerPresenter) presenter.getValue()).finishForTasker());
    }

    @Override
    public final Context getContext() {
        return this;
    }

}
