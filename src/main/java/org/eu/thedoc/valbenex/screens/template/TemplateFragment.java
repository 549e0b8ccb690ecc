/*
 * Lists the template files kept under ".templates", opens dialogs for user actions on them, and
 * runs file operations through the tasks of a FileTaskHub. onCreateView builds the NotesFragment
 * view, and onViewCreated creates the task hub and starts the first scan. onStart then registers
 * the view and the tasks as observables, which is how their callbacks reach this fragment. Writes,
 * saves and imports that finish trigger a rescan, and each scan result replaces the adapter list.
 * Deleting or renaming a template also updates the default template stored in settings
 * preferences.
 */
package org.eu.thedoc.valbenex.screens.template;

import com.google.gson.Gson;

import timber.log.Timber;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import notes.ui.NotesFragment;
import notes.ui.NotesFragmentBase;


import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.tasks.files.CreateFileTask;
import org.eu.thedoc.basemodule.tasks.files.FileExportTask;
import org.eu.thedoc.basemodule.tasks.files.FileTaskHub;
import org.eu.thedoc.basemodule.tasks.files.ImportJsonRunnable;
import org.eu.thedoc.basemodule.tasks.files.ImportTask;
import org.eu.thedoc.basemodule.tasks.files.SaveFileRunnable;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.TemplateBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.TemplateEditDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;

import runnables.DeleteFileRunnable;
import runnables.ExportRunnable;

import storage.FileItem;

import app.markdown.editor.ArchiveFormat;

public class TemplateFragment extends CompositionFragment
        implements
        NotesFragmentBase.Callbacks,
        ScanFilesTask.ScanFilesListener,
        WriteFileTask.WriteFileListener,
        SaveFileTask.SaveFileListener,
        CreateFileTask.CreateFileListener,
        TemplateBottomSheetDialogFragment.TemplateActionListener,
        TemplateEditDialogFragment.TemplateEditCallback,
        ImportTask.ImportListener,
        FileExportTask.FileExportListener {
    /**
     * Created in onViewCreated and null before that; onStart and every action handler read it.
     */
    public FileTaskHub tasks;
    public DialogLauncher dialogs;
    /**
     * Built in onCreateView; onViewCreated's parameter of the same name shadows it, so that method
     * writes this.view.
     */
    public NotesFragment view;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The NotesFragment uses the composition's inflater and host activity, not the inflater
        // passed in; its rootView becomes the fragment's view.
        this.view = new NotesFragment(
                getComposition().getLayoutInflater(),
                container,
                getComposition().getHostActivity()
        );

        view.callbacks.setTitle(getString(R.string.action_templates));

        return view.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        view.callbacks.setLoadingState(true, true);
        view.callbacks.setBackVisible(false);

        // Seven observables are registered: the view and six tasks. Android calls onViewCreated
        // before onStart, so tasks is already set here.
        registerListeners(Arrays.asList(new org.eu.thedoc.basemodule.common.BaseObservable[]{
                view,
                tasks.scanTask,
                tasks.createTask,
                tasks.importTask,
                tasks.writeTask,
                tasks.saveTask,
                tasks.exportTask
        }));
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        // The hub is rooted at the ".templates" folder, and the field is reassigned each time a
        // view is created.
        tasks = new FileTaskHub(requireContext(), ".templates");

        dialogs = getComposition().fragmentComponents.getDialog();

        // The stored default template is highlighted before the first scan delivers the list.
        this.view.updateSelection(getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate());
        tasks.scanTask.scanFiles(true);
    }

    @Override
    public void onCreateMenu(
            @NonNull Menu menu,
            @NonNull MenuInflater inflater
    ) {
        inflater.inflate(R.menu.menu_fragment_template, menu);
    }

    @Override
    public boolean onMenuItemSelected(
            @NonNull MenuItem item
    ) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_templates_import) {
            // 120 is the request code handled in onActivityResult
            primaryRegistry.pickJson(
                    120,
                    false
            );
        } else if (itemId == R.id.menu_templates_export) {
            // Exports every template currently shown by the adapter; the resulting file arrives in
            // onFileExported, which shares it.
            ListenerRegistry exportTask = tasks.exportTask;
            List<FileItem> templates = view.adapter.getCurrentList();
            exportTask.executor.execute(new ExportRunnable(1, exportTask, templates));
        } else if (itemId == R.id.menu_templates_help) {
            // Fetched again from the same component that supplied the dialogs field.
            DialogLauncher launcher = getComposition().fragmentComponents.getDialog();
            launcher.showTextDialog(
                    getChildFragmentManager(),
                    getString(R.string.action_template_help),
                    getString(R.string.dialog_template_help_string)
            );
        } else {
            // Returning false leaves unknown menu ids to other menu providers.
            return false;
        }

        return true;
    }

    //region listener callbacks

    @Override
    public void onTemplateDelete(@NonNull FileItem file) {
        FileItem defaultTemplate = getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate();

        // Deleting the default template clears it: Gson serialises null as the string "null",
        // which replaces the stored default.
        if (defaultTemplate != null && defaultTemplate.equals(file)) {
            getComposition().app.getSettingsPreferences().putString(
                    R.string.prefs_settings_template_default_key,
                    new Gson().toJson(null)
            );
        }

        ListenerRegistry createTask = tasks.createTask;
        Uri uri = file.getUri();
        // The delete runs on the create task's executor, so its result is reported through that
        // task's listeners.
        createTask.executor.execute(new DeleteFileRunnable(1, createTask, uri));
    }

    @Override
    public void onTemplateRenamed(@NonNull FileItem file, @NonNull String oldPath) {
        Timber.i("onTemplateDialogUpdateClick: %s", file.getTitle());

        FileItem defaultTemplate = getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate();

        // Matching here is by title against oldPath, not by equals as in delete. For example, if
        // the default's title is "a.md" and "a.md" is renamed to "b.md", the preference is
        // rewritten with the renamed file's JSON.
        if (defaultTemplate != null &&
                defaultTemplate.getTitle().equals(oldPath)) {
            Timber.i("updating-default-template");
            getComposition().app.getSettingsPreferences().putString(
                    R.string.prefs_settings_template_default_key,
                    new Gson().toJson(file)
            );
        }

        SaveFileTask saveTask = tasks.saveTask;
        // The rename runs on the save task's executor, and completion arrives in onSaved, which
        // shows a toast and rescans.
        saveTask.executor.execute(new SaveFileRunnable(saveTask, oldPath, file));
    }

    @Override
    public void onTemplateEdit(@NonNull FileItem file) {
        dialogs.showTemplateEditDialog(getChildFragmentManager(), file);
    }

    /**
     * Does the same as onTemplateSaved: the file goes to the write task, and onWritten rescans.
     */
    public void onTemplateSave(@NonNull FileItem file) {
        tasks.writeTask.writeFile(file);
    }

    @Override
    public void onTemplateShare(@NonNull FileItem file) {
        ListenerRegistry exportTask = tasks.exportTask;
        // Sharing one template reuses the export path with a one-element list.
        exportTask.executor.execute(new ExportRunnable(1, exportTask, List.of(file)));
    }

    @Override
    public void onTemplateMove(@NonNull FileItem file, @NonNull String oldPath) {
        // A move takes the same path as a rename, including the update of the default template.
        onTemplateRenamed(file, oldPath);
    }

    @Override
    public void onSaved() {
        showInformation(getString(R.string.toast_success));
        tasks.scanTask.scanFiles(true);
    }

    @Override
    public void onAddRequested() {
        // An empty FileItem opens the edit dialog for a new template.
        dialogs.showTemplateEditDialog(getChildFragmentManager(), new FileItem());
    }

    @Override
    public void onTemplateSetDefault(@NonNull FileItem file) {
        // the sheet has stored (or cleared) the default already
        onDefaultTemplateChanged();
    }

    public void onDefaultTemplateChanged() {
        // Re-reads the preference, so the highlight follows whatever the bottom sheet stored or
        // cleared.
        view.updateSelection(getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate());
    }

    @Override
    public void onImported() {
        showInformation(getString(R.string.toast_success));
        tasks.scanTask.scanFiles(true);
    }

    @Override
    public void onFileExported(@NonNull File output) {
        // The exported file is shared through the file provider authority named in
        // R.string.file_provider, with the JSON MIME type.
        primaryRegistry.shareFile(
                requireActivity(),
                requireActivity().getString(
                        R.string.file_provider
                ),
                output,
                ArchiveFormat.JSON.mime
        );

        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onWritten() {
        tasks.scanTask.scanFiles(true);

        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onNoteLongPress(@NonNull FileItem file) {
        // A long press, an open and a menu press all open the same bottom sheet for the file.
        dialogs.showTemplateBottomSheetDialog(getChildFragmentManager(), file);
    }

    @Override
    public void onNoteOpen(@NonNull FileItem file) {
        dialogs.showTemplateBottomSheetDialog(getChildFragmentManager(), file);
    }

    @Override
    public void onNoteMenuPress(@NonNull View view, @NonNull FileItem file) {
        dialogs.showTemplateBottomSheetDialog(getChildFragmentManager(), file);
    }

    @Override
    public void onFilesScanned(@NonNull ArrayList items) {
        // The scanned list replaces the adapter contents, and the export menu later reads this
        // same list.
        view.adapter.submitList(items);
    }

    @Override
    public void onTemplateSaved(@NonNull FileItem file) {
        tasks.writeTask.writeFile(file);
    }

    @Override
    public void onNameChosen(@Nullable String name) {
        // Rescans whatever name is chosen, including null.
        tasks.scanTask.scanFiles(true);
    }
    //endregion

    //region activity result
    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.i("received intent %s", requestCode);

        // Only request 120, sent by the import menu item, is handled, and only when data is
        // present. The picked URI is imported on the import task's executor, and onImported
        // rescans.
        if (requestCode == 120 && data != null) {
            Uri uri = data.getData();
            ImportTask importTask = tasks.importTask;
            importTask.executor.execute(new ImportJsonRunnable(importTask, uri));
        }

    }
    //endregion
}
