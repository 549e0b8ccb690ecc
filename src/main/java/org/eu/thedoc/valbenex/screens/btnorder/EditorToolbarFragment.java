/*
 * Loads the toolbar button list into ButtonOrderScreen, lets the user edit it through dialogs and
 * saves it to preferences as JSON. Loading, import, export and saving each run on their task's
 * executor, and results come back through the listener methods once onStart has registered the
 * four observables. Dialog results are matched by a request code string, and pendingUpdatePos
 * links a result to the list index that opened the dialog. Saving starts in isOpen while saved is
 * false; onButtonsPrepared writes the sort order, disabled ids, user buttons and versions, then
 * sets saved.
 */
package org.eu.thedoc.valbenex.screens.btnorder;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.markdown.editor.ArchiveFormat;
import app.ui.base.ToolbarController;
import iconfont.FontTag;
import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.screens.dialogs.IntegerDialogFragment;
import org.eu.thedoc.bibtex.utils.ButtonRefreshTask;
import org.eu.thedoc.icons.screens.IconDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.EditorStyleButtonEditDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonCatalog;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonIndexer;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsPresenter;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsSorter;
import org.eu.thedoc.valbenex.utils.tasks.buttons.FileListTask;
import org.eu.thedoc.valbenex.utils.tasks.buttons.JsonLoadRunnable;
import share.IntentLauncher;
import ui.HostCallbacks;
import ui.btnorder.ButtonOrderAdapter;
import app.inject.DialogBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lets the user reorder, group, rename and edit the buttons of the editor toolbar.
 */
public class EditorToolbarFragment
        extends CompositionFragment
        implements
        ButtonsPresenter.View,
        IconDialogFragment.IconPickListener,
        ButtonOrderPresenter.ButtonOrderView,
        EditorDialogFragment.OnEditListener,
        EditorStyleButtonEditDialogFragment.ButtonEditListener,
        ButtonsSorter.Listener,
        IntegerDialogFragment.OnIntegerChangeListener,
        FileListTask.Callbacks
{
    /**
     * Stays false until onButtonsPrepared has written the preferences; isOpen checks it to decide
     * whether a save is still needed.
     */
    public boolean saved = false;
    public AppPreferences preferences;
    public ButtonOrderScreen buttonAdapter;
    public ButtonsPresenter loadTask;
    public FileListTask importExportTask;
    public ButtonsSorter saveTask;

    /**
     * Position of the button that an open dialog edits, used when the dialog result
     * arrives to update that button in {@link ButtonOrderScreen}
     */
    public Integer pendingUpdatePos;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String title = getString(R.string.prefs_group_editor_toolbar_title);
        ((ToolbarController) requireActivity()).setTitle(title);

        DialogBuilder dialogBuilder = getComposition().getDialogBuilder();
        HostCallbacks hostCallbacks = getComposition().getHostActivity();
        // The screen is built from the dialog builder's inflater and the host callbacks; its
        // adapter holds the list that every edit below changes.
        buttonAdapter = new ButtonOrderScreen(dialogBuilder.inflater, container, hostCallbacks);
        preferences = getComposition().getAppPrefs();
        importExportTask = getComposition().getTasks().buttons.fileListTask;
        loadTask = getComposition().getTasks().buttons.insertTask;
        saveTask = getComposition().getTasks().buttons.actionTask;

        // Plugin buttons are loaded here and passed, with the preferences, to the refresh task
        // queued on the load task's executor; a reset repeats the same call.
        ArrayList plugins = getComposition().getPluginManager().buttonPlugins.loadButtons();
        loadTask.executor.execute(new ButtonRefreshTask(loadTask, preferences, plugins, 1));

        // The key must match the one written in onSaveInstanceState, or a dialog result after recreation would find
        // no pending position.
        if (savedInstanceState != null && savedInstanceState.containsKey("args-button-update-pos")) {
            // We have to store the position (int) of the view when we create dialogs.
            // The position's purpose is to determine which view to update based on the result
            // of the dialog (eg. EditorDialogFragment's onEdited callback)
            pendingUpdatePos = savedInstanceState.getInt("args-button-update-pos");
        }
        return buttonAdapter.rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only a pending position is stored, which is why restoring checks containsKey before
        // reading it; when nothing is stored the field stays null.
        if (pendingUpdatePos != null) {
            outState.putInt("args-button-update-pos", pendingUpdatePos);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Passes the screen and the three tasks to registerListeners, so their callbacks reach
        // this fragment.
        registerListeners(Arrays.asList(new BaseObservable[]{
                buttonAdapter,
                importExportTask,
                loadTask,
                saveTask
        }));
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_editor_toolbar, menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // Reset writes empty values to all four button preferences: Gson turns the empty map into
        // {} and each empty list into []. The list on screen is cleared and the refresh is queued
        // again, so the buttons are rebuilt from the plugins and the now empty settings.
        if (id == R.id.menu_reset) {
            LinkedHashMap sortOrder = new LinkedHashMap<>();
            GsonBuilder gsonBuilder = new GsonBuilder();
            // This matches the Gson setup used for the sort order in onButtonsPrepared.
            gsonBuilder.enableComplexMapKeySerialization();
            String sortJson = gsonBuilder.create().toJson(sortOrder);
            preferences.putString(
                          R.string.prefs_editor_button_sort_key,
                          sortJson
            );
            String disabledJson = new Gson().toJson(new ArrayList<>());
            preferences.putString(
                              R.string.prefs_editor_button_disabled_key,
                      disabledJson
              );
            String userDefinedJson = new Gson().toJson(new ArrayList<>());
            preferences.putString(
                            R.string.prefs_editor_button_user_defined_key,
                    userDefinedJson
            );
            String versionsJson = new Gson().toJson(new ArrayList<>());
            preferences.putString(R.string.prefs_editor_button_imported_versions_key, versionsJson);
            buttonAdapter.adapter.setItems(new ArrayList<ButtonModel>());
            ArrayList plugins = getComposition().getPluginManager().buttonPlugins.loadButtons();
            loadTask.executor.execute(new ButtonRefreshTask(loadTask, preferences, plugins, 1));
        } else if (id == R.id.menu_export) {
            // The context and items are captured before the work is queued, so the queued work
            // does not call requireContext itself.
            Context context = requireContext();
            ArrayList items = buttonAdapter.adapter.getItems();
            // The list is written as JSON to the cache folder; the listeners then share the file.
            importExportTask.executor.execute(() -> {
                File file = new File(context.getCacheDir(), "editor-buttons." + ArchiveFormat.JSON.extension);
                try (Writer writer = new FileWriter(file)) {
                    writer.write(new Gson().toJson(items));
                } catch (Exception e) {
                    // A write failure is reported to the task's listeners as the exception's
                    // toString text and stops the export, so onFileSaved is not called.
                    importExportTask.notifyListeners(e.toString());
                    return;
                }
                // On success the result is handed back through mainExecutor, where each registered
                // listener receives the saved file through onFileSaved.
                importExportTask.mainExecutor.execute(() -> {
                    for (FileListTask.Callbacks listener : Collections.unmodifiableSet(importExportTask.listeners)) {
                        listener.onFileSaved(file);
                    }
                });
            });
        } else if (id == R.id.menu_import) {
            // Request code 102 is the only one that onActivityResult accepts.
            getComposition().getIntentLauncher().pickJson(102, false);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Receives the file picked for importing buttons.
     *
     * @param requestCode the request code of the finished activity
     * @param resultCode  the result code; only a successful pick is loaded
     * @param data        containing the data for this request
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("received intent %s", requestCode);
        // Cancelled picks, other request codes and a missing intent are ignored; JsonLoadRunnable
        // reads the picked document's Uri on the import task's executor.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            importExportTask.executor.execute(new JsonLoadRunnable(
                    importExportTask,
                    requireContext(),
                    data.getData()
            ));
        }
    }

    @Override
    public final void showButtons(ArrayList models) {
        // Replaces the list with the loaded buttons, then shows a fixed information message.
        buttonAdapter.adapter.setItems(models);
        showInformation(getString(R.string.fragment_buttons_sort_order_initial_toast_message));
    }

    @Override
    public final void onFileSaved(File savePath) {
        // Shares the exported file through the app's file provider authority with the JSON MIME
        // type.
        IntentLauncher.shareFile(
                requireActivity(),
                requireActivity().getString(R.string.file_provider),
                savePath,
                ArchiveFormat.JSON.mime
        );
    }

    @Override
    public final void onItemsLoaded(List<ButtonModel> itemCache) {
        showInformation(getString(R.string.toast_success));

        // Imported items replace the whole list: an empty list is set first, then the loaded one.
        buttonAdapter.adapter.setItems(new ArrayList<ButtonModel>());
        buttonAdapter.adapter.setItems(itemCache);
    }

    @Override
    public final boolean isOpen() {
        // Once saved is true there is nothing left to write, so false is returned.
        if (saved) {
            return false;
        } else {
            // The changes have not been saved yet, so they are saved before the screen may be left
            buttonAdapter.screen.setDrawerEnabled(true);
            ArrayList items = buttonAdapter.adapter.getItems();
            // When unsaved, the screen's setDrawerEnabled(true) is undone by
            // setDrawerEnabled(false) in onButtonsPrepared. The current list is queued for
            // ButtonIndexer on the save task's executor, and true is returned while that save is
            // outstanding.
            saveTask.executor.execute(new ButtonIndexer(
                    saveTask,
                    items
            ));
            return true;
        }
    }

    @Override
    public final void onButtonEdit(int index, ButtonModel buttonModel) {
        // Plugin buttons are not editable here, and pendingUpdatePos stays unchanged for them.
        if (!buttonModel.type.equals("type-plugin")) {
            pendingUpdatePos = index;
            // User-defined buttons open the full style dialog, whose result arrives in
            // onButtonModelChanged. Any other type gets only a rename dialog, prefilled with its
            // title and tagged req-code-rename-button.
            if (buttonModel.type.equals("type-user-defined")) {
                DialogLauncher launcher = getComposition().dialogs();
                FragmentManager m = getChildFragmentManager();
                launcher.showEditorStyleButtonDialog(m, buttonModel);
            } else {
                DialogLauncher launcher = getComposition().dialogs();
                FragmentManager m = getChildFragmentManager();
                launcher.showSimpleEditorDialog(
                        m,
                        "",
                        buttonModel.title,
                        true,
                        false,
                        "req-code-rename-button"
                );
            }
        }
    }

    @Override
    public final void onEdited(String title, String value, String requestCode) {
        // A new group stores its name after a single leading NUL character, and onValueChanged may
        // later append a double-NUL column suffix. For example, the name Tools becomes \0Tools
        // with the folder icon and is added at the end of the list.
        if (requestCode.equals("req-code-add-group")) {
            ButtonModel buttonModel = new ButtonModel();

            buttonModel.title = "\0" + value;
            buttonModel.type = "type-group";
            buttonModel.iconPath = "miro folder open";
            ButtonOrderAdapter adapter = buttonAdapter.adapter;
            ArrayList items = adapter.getItems();
            items.add(buttonModel);
            adapter.setItems(items);

        } else if (requestCode.equals("req-code-rename-button")) {
                // Without a pending position the rename is ignored. Otherwise the title at that
                // index is replaced, the row is refreshed and the position is cleared, so a later
                // result cannot reuse it.
                if (pendingUpdatePos != null) {
                    ButtonOrderAdapter adapter = buttonAdapter.adapter;
                    ArrayList items = adapter.getItems();
                    ((ButtonModel) items.get(pendingUpdatePos)).title = value;
                    adapter.setItems(items);
                    adapter.refreshItem(pendingUpdatePos);
                    pendingUpdatePos = null;
                }

        }
    }

    @Override
    public final void onIconSelected(String identifier, FontTag tag) {
        ButtonOrderAdapter adapter = buttonAdapter.adapter;
        // The identifier is the list index that onIntegerInput passed to the icon dialog as a
        // string. For example, identifier "3" sets the icon of item 3 to the tag's value and
        // refreshes that row.
        ArrayList items = adapter.getItems();
        ((ButtonModel) items.get(Integer.parseInt(identifier))).iconPath = (String) tag.value;
        adapter.setItems(items);
        adapter.refreshItem(Integer.parseInt(identifier));
    }

    @Override
    public final void onAddGroup() {
        DialogLauncher launcher = getComposition().dialogs();
        FragmentManager m = getChildFragmentManager();
        // The add-group dialog starts empty and is tagged req-code-add-group, which onEdited uses
        // to append a group.
        launcher.showSimpleEditorDialog(
                m,
                getString(R.string.fragment_buttons_sort_order_dialog_add_group),
                "",
                true,
                false,
                "req-code-add-group"
        );
    }

    /**
     * A user has pressed the integer dialog to update the number of columns for a grouped element
     */
    @Override
    public final void onColumnsRequested(int index, ButtonModel buttonModel) {
        // Remembers the group's index so that onValueChanged updates that item.
        pendingUpdatePos = index;
        DialogLauncher launcher = getComposition().dialogs();
        FragmentManager m = getChildFragmentManager();
        // Passes 0, 8 and the value from parseViewType, tagged req-code-set-columns for
        // onValueChanged.
        launcher.showIntegerDialog(
                m,
                0,
                8,
                buttonModel.parseViewType(),
                "req-code-set-columns"
        );
    }

    @Override
    public final void onValueChanged(int value, String arguments) {
        if (arguments.equals("req-code-set-columns")) {
            if (pendingUpdatePos != null) {
                ButtonOrderAdapter adapter = buttonAdapter.adapter;
                ArrayList items = adapter.getItems();
                ButtonModel buttonModel = (ButtonModel) items.get(pendingUpdatePos);
                // Only groups get the suffix; for any other type the title stays as it is, though
                // the row is still refreshed and the position cleared.
                if ("type-group".equals(buttonModel.type)) {
                    // The column count is kept as a suffix of the group title
                    String groupTitle = buttonModel.title;
                    // Everything from the first double-NUL onward is cut before the new suffix is
                    // added. For example, \0Tools with value 4 becomes \0Tools\0\0(4), and a later
                    // value of 2 turns that into \0Tools\0\0(2) instead of stacking suffixes.
                    buttonModel.title = (groupTitle.contains("\0\0")
                            ? groupTitle.substring(0, groupTitle.indexOf("\0\0"))
                            : groupTitle) + "\0\0(" + value + ")";
                }
                adapter.setItems(items);
                adapter.refreshItem(pendingUpdatePos);
                // Reset the edited position so it is only used once.
                pendingUpdatePos = null;
            }
        }
    }

    @Override
    public final void onIntegerInput(int count) {
        DialogLauncher launcher = getComposition().dialogs();
        FragmentManager m = getChildFragmentManager();
        // The count becomes the icon dialog's identifier as a string, and onIconSelected parses it
        // back into the list index.
        launcher.showIconDialog(
                m,
                String.valueOf(count)
        );
    }

    @Override
    public final void onAddUserButton() {
        // pendingUpdatePos is cleared here, so onButtonModelChanged treats the result as a new button.
        pendingUpdatePos = null;
        ButtonModel buttonModel = new ButtonModel();
        // These defaults only seed the dialog; onButtonModelChanged sets a new button's type and
        // icon again.
        buttonModel.iconPath = "miro build";
        buttonModel.type = "type-user-defined";
        DialogLauncher launcher = getComposition().dialogs();
        FragmentManager m = getChildFragmentManager();
        launcher.showEditorStyleButtonDialog(m, buttonModel);
    }

    @Override
    public final void onButtonModelChanged(ButtonModel buttonModel) {
        // A user-defined result with a pending position comes from onButtonEdit and replaces that
        // item. Every other result, including any with no pending position, is treated as a new
        // button.
        if (buttonModel.type.equals("type-user-defined")
                && pendingUpdatePos != null) {
            ButtonOrderAdapter adapter = buttonAdapter.adapter;
            ArrayList items = adapter.getItems();
            items.set(pendingUpdatePos, buttonModel);
            adapter.setItems(items);
            adapter.refreshItem(pendingUpdatePos);
            // Reset the last edited item to make sure it's only used once from the dialog results.
            pendingUpdatePos = null;
        } else {
            // New buttons get a double-NUL title prefix, the user-defined type and the build icon,
            // whatever the dialog returned. For example, Bold is stored as \0\0Bold and appended
            // at the end.
            buttonModel.title = "\0\0" + buttonModel.title;
            buttonModel.type = "type-user-defined";
            buttonModel.iconPath = "miro build";
            ButtonOrderAdapter adapter = buttonAdapter.adapter;
            ArrayList items = adapter.getItems();
            items.add(buttonModel);
            adapter.setItems(items);
        }
    }

    @Override
    public final void onButtonsPrepared(
            LinkedHashMap sortBundleMap,
            ArrayList userButtons,
            ArrayList disabledIds
    ) {
        // Undoes the setDrawerEnabled(true) call made in isOpen.
        buttonAdapter.screen.setDrawerEnabled(false);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.enableComplexMapKeySerialization();
        // With complex map key serialization, keys that Gson would write as objects or arrays make
        // the map come out as an array of key-value pairs instead of using toString for the keys.
        String sortJson = gsonBuilder.create().toJson(sortBundleMap);
        preferences.putString(
                R.string.prefs_editor_button_sort_key,
                sortJson
        );
        String disabledJson = new Gson().toJson(disabledIds);
        preferences.putString(
                R.string.prefs_editor_button_disabled_key,
                disabledJson
        );
        String userDefinedJson = new Gson().toJson(userButtons);
        preferences.putString(
                R.string.prefs_editor_button_user_defined_key,
                userDefinedJson
        );
        // The versions list comes from ButtonCatalog.HeadingLevels.values, whereas a reset stores
        // an empty list.
        List<Integer> versions = ButtonCatalog.HeadingLevels.values;
        String versionsJson = new Gson().toJson(versions);
        preferences.putString(
                R.string.prefs_editor_button_imported_versions_key,
                versionsJson
        );

        // Setting saved before refreshPresenter lets a later isOpen return false without queuing
        // another save.
        saved = true;
        refreshPresenter();
    }

}
