/*
 * Runs the settings screen that lists stored markdown styles from the meta database in a paged
 * list, and lets the user create, edit, select, share, delete, reset, import and export them.
 * onCreateView reads the selected theme name from preferences and connects a Pager over the shared
 * search object to the screen's list. onStart and onStop add and remove this fragment as a
 * listener on the view and on six presenters reached through widgetManager, so their callbacks
 * reach it only while it is started. Database and file work runs on each presenter's executor, and
 * results come back either through that presenter's main executor to the callbacks here or as a
 * message through notifyListeners. applyTheme writes the chosen style into preferences, both by
 * name and as JSON.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import timber.log.Timber;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.paging.Pager;
import androidx.paging.PagingLiveData;

import android.content.res.AssetManager;

import themes.ThemeModelType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownStyleDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.DatabaseRunnable;

import app.ui.base.ToolbarController;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.EditorTextUtils;

import themes.ThemeClearPresenter;
import themes.ThemeDeletePresenter;
import themes.ThemeExporter;
import themes.ThemeImportPresenter;
import themes.ThemeRenamePresenter;
import themes.ThemeSearch;
import themes.ImportTask;
import themes.ThemeQuery;

import themeui.ThemeSelectionCallback;
import themeui.DeleteConfirmListener;

import share.IntentLauncher;




import app.inject.DialogBuilder;
import com.google.gson.Gson;

/**
 * Editor Themes fragment
 */
public final class MarkdownThemeFragment extends CompositionFragment implements
        MarkdownThemeViewMvc.Listener,
        ThemeDeletePresenter.DeleteCallback,
        ThemeClearPresenter.ClearCallback,
        MarkdownThemeDialogFragment.ThemeEditListener,
        MarkdownThemeBottomSheetDialogFragment.ThemeActionListener,
        ThemeImportPresenter.ImportCallback,
        ThemeExporter.ExportCallback,
        EditorDialogFragment.OnEditListener,
        ThemeRenamePresenter.RenameCallback,
        MarkdownStyleDialogFragment.ThemeSelectionListener {

    /**
     * Request code given to the new-theme name dialog; onEdited acts only on results carrying this
     * code and ignores results from any other editor dialog.
     */
    public static final String NEW_THEME_REQUEST_CODE = "REQ-CODE-NEW-THEME";
    /**
     * Assigned in onCreateView and used by onStart, onStop and onImported, so those calls depend
     * on onCreateView having run first.
     */
    public MarkdownThemeScreen viewMVC;
    public DialogLauncher dialogHelper;
    /**
     * Read from preferences in onCreateView, defaulting to an empty string when no theme is
     * stored, and kept in step by applyTheme; saveTheme compares saved names against it.
     */
    public String mSelectedTheme;
    /**
     * Preference store that applyTheme writes to; it is assigned in onCreateView, and applyTheme
     * relies on that having happened.
     */
    public AppPreferences settingsPrefUtil;

    public MarkdownThemeFragment() {
    }

    /**
     * Builds the screen around the child fragment manager, sets the toolbar title, loads the
     * selected theme name, and starts the paged theme query before returning the screen's root
     * view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Stored in the field; the dialogs below are opened through DialogLauncher's static
        // methods instead.
        dialogHelper = getComposition().fragmentComponents.getDialog();

        settingsPrefUtil = getComposition().app.getSettingsPreferences();

        // The builder carries the inflater and the dialog launcher the screen shows its dialogs
        // with.
        DialogBuilder viewArgs = getComposition().getDialogBuilder();
        MarkdownThemeScreen screen = viewMVC = new MarkdownThemeScreen(viewArgs.inflater, container,
                viewArgs.dialogLauncher);
        FragmentManager manager = getChildFragmentManager();
        screen.fragmentManager = manager;
        // The hosting activity has to implement ToolbarController, otherwise the cast throws
        // ClassCastException.
        String title = getString(R.string.prefs_display_markdown_theme_title);
        ((ToolbarController) requireActivity()).setTitle(title);


        mSelectedTheme = settingsPrefUtil.getString(getString(R.string.prefs_display_markdown_theme_key), "");

        // Called after mSelectedTheme is loaded; the list observer it registers is tied to the
        // view's lifecycle, so it stops when the view is destroyed.
        themeSearch();

        return viewMVC.rootView;
    }

    /**
     * Each registration here is paired with a removal in onStop; the presenters are shared through
     * widgetManager, so a listener left registered would keep receiving results after the screen
     * stops.
     */
    @Override
    public void onStart() {
        super.onStart();

        viewMVC.addListener(this);

        Timber.i("refreshing source");
        // Reloads the paged list each time the screen becomes visible, so changes made while it
        // was stopped show up.
        viewMVC.adapter.refresh();

        getComposition().getNoteStorage().widgetManager.search
                .addListener(this);

        getComposition().getNoteStorage().widgetManager.deletePresenter
                .addListener(this);

        getComposition().getNoteStorage().widgetManager.renamePresenter
                .addListener(this);

        getComposition().getNoteStorage().widgetManager.clearPresenter
                .addListener(this);

        getComposition().getNoteStorage().widgetManager.importPresenter
                .addListener(this);

        getComposition().getNoteStorage().widgetManager.exporter
                .addListener(this);
    }

    /**
     * Mirrors onStart: the view and the same six presenters must be detached, or callbacks would
     * reach a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();

        viewMVC.removeListener(this);

        getComposition().getNoteStorage().widgetManager.search
                .removeListener(this);

        getComposition().getNoteStorage().widgetManager.deletePresenter
                .removeListener(this);

        getComposition().getNoteStorage().widgetManager.renamePresenter
                .removeListener(this);

        getComposition().getNoteStorage().widgetManager.clearPresenter
                .removeListener(this);

        getComposition().getNoteStorage().widgetManager.importPresenter
                .removeListener(this);

        getComposition().getNoteStorage().widgetManager.exporter
                .removeListener(this);

    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_fragment_theme, menu);
    }

    /**
     * Handles the reset, import and export items and returns true for them; it returns false for
     * any other item so that other handlers can process it.
     */
    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {

        int itemId = item.getItemId();
        // Reset: every file in the "themes" asset folder is parsed from JSON into a MarkdownStyle,
        // and the parsed set replaces all stored styles. For example, three asset files give three
        // styles; deleteAll runs, insertAll returns three ids, and onImported is delivered on the
        // main executor.
        if (itemId == R.id.menu_fragment_theme_reset) {

            ThemeImportPresenter themeImport = getComposition().getNoteStorage().widgetManager.importPresenter;

            AppMetaDatabase database = getComposition().getNoteRepository().getMetaDatabase();

            // Asset reads and DAO calls run on the import presenter's executor, off the main
            // thread; only the success callback is posted back through mainExecutor.
            themeImport.executor.execute(() -> {
                try {
                    List<MarkdownStyle> markdownEntries = new ArrayList<>();
                    AssetManager assetManager = themeImport.context.getAssets();
                    String[] list = assetManager.list("themes");
                    if (list != null) {
                        for (String name : list) {
                            String themeInput = app.markdown.editor.DocumentFiles.readStream(assetManager.open("themes/" + name));
                            markdownEntries.add(new Gson().fromJson(themeInput, new ThemeModelType().getType()));
                        }
                    }
                    // deleteAll runs only when at least one theme was parsed, so an empty asset
                    // folder leaves the stored styles untouched and reports a message instead.
                    if (markdownEntries.size() > 0) {
                        database.getMarkdownDao().deleteAll();
                        // Success requires insertAll to return one entry per parsed style; any
                        // other count is reported as a failure.
                        if (database.getMarkdownDao().insertAll(markdownEntries).size() == markdownEntries.size()) {
                            themeImport.mainExecutor.execute(() -> {
                                // Callbacks are run over an unmodifiable view of the listener set,
                                // on the main executor.
                                for (ThemeImportPresenter.ImportCallback callback : Collections.unmodifiableSet(themeImport.listeners)) {
                                    callback.onImported();
                                }
                            });
                        } else {
                            themeImport.notifyListeners("Can't insert themes in database");
                        }
                    } else {
                        themeImport.notifyListeners("No theme files in asset folder");
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return true;
        }

        if (itemId == R.id.menu_fragment_theme_import) {
            // 125 is the request code handled in onActivityResult
            primaryRegistry.pickJson(125, true);
            return true;
        }

        // Export: an exception for any single style stops the whole export, and its toString is
        // passed to notifyListeners instead of the file list.
        if (itemId == R.id.menu_fragment_theme_export) {

            ListenerRegistry themeExport = getComposition().getNoteStorage().widgetManager.exporter;

            MarkdownStyleDao markdownStyleDao = getComposition().getNoteRepository().getMetaDatabase()
                    .getMarkdownDao();

            // Every stored theme is written to the cache as JSON and the files are handed on for
            // sharing.
            ThemeExporter exporter = getComposition().getNoteStorage().widgetManager.exporter;
            // Reading the DAO and writing the cache files happen on the exporter's executor;
            // onFilesLoaded then receives the full list on the main executor.
            exporter.executor.execute(() -> {
                try {
                    ArrayList<File> files = new ArrayList<>();
                    for (MarkdownStyle style : markdownStyleDao.getAll()) {
                        files.add(exporter.writeToCache(style, new Gson().toJson(style)));
                    }
                    exporter.mainExecutor.execute(() -> {
                        for (ThemeExporter.ExportCallback callback : java.util.Collections.unmodifiableSet(exporter.listeners)) {
                            callback.onFilesLoaded(files);
                        }
                    });
                } catch (Exception e) {
                    exporter.notifyListeners(e.toString());
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Opens the name editor with empty text; the entered name comes back to onEdited tagged with
     * NEW_THEME_REQUEST_CODE.
     */
    @Override
    public void onNewThemeRequested() {
        DialogLauncher.showSimpleEditorDialog(getChildFragmentManager(),
                getString(R.string.fragment_markdown_theme_new_theme), "",
                true, false, NEW_THEME_REQUEST_CODE);
    }


    @Override
    public void saveTheme(@NonNull MarkdownStyle theme) {

        // Only the active theme is re-applied to preferences; saving any other theme changes the
        // database alone. The comparison uses the name of the selected theme.
        if (theme.getName().equals(mSelectedTheme)) {
            applyTheme(theme, "onUpdateTheme");
        }

        MarkdownStyleDao markdownStyleDao = getComposition().getNoteRepository().getMetaDatabase()
                .getMarkdownDao();

        ListenerRegistry themeBackup = getComposition().getNoteStorage().widgetManager.deletePresenter;

        // The database write runs on the delete presenter's executor, off the main thread; any
        // preference update above has already happened before the write starts.
        themeBackup.executor.execute(new DatabaseRunnable(theme, markdownStyleDao, themeBackup, 2));
    }

    /**
     * Writes one style to a cache file as JSON; onExported then shares that file, and any failure
     * is reported as text through notifyListeners.
     */
    @Override
    public void onThemeShare(@NonNull MarkdownStyle model) {

        ListenerRegistry themeExport = getComposition().getNoteStorage().widgetManager.exporter;

        ThemeExporter exporter = getComposition().getNoteStorage().widgetManager.exporter;
        exporter.executor.execute(() -> {
            try {
                File file = exporter.writeToCache(model, new Gson().toJson(model));
                exporter.mainExecutor.execute(() -> {
                    for (ThemeExporter.ExportCallback callback : java.util.Collections.unmodifiableSet(exporter.listeners)) {
                        callback.onExported(file);
                    }
                });
            } catch (Exception e) {
                exporter.notifyListeners(e.toString());
            }
        });
    }

    /**
     * Shows the chosen name in a message, stores the style as the active theme through applyTheme,
     * and then calls refreshPresenter.
     */
    @Override
    public void onThemeSelected(@NonNull MarkdownStyle themeModel) {

        Object[] args = {themeModel.getName()};
        String message = getResources().getString(R.string.fragment_markdown_theme_selected_theme,
                args);
        showInformation(message);

        applyTheme(themeModel, "onActivateTheme");

        refreshPresenter();
    }

    /** The theme editor's save; MarkdownThemeDialogFragment should report its save button here. */
    public void onThemeSaved(@NonNull MarkdownStyle theme) {
        saveTheme(theme);
    }

    @Override
    public void onEditorThemeDelete(@NonNull MarkdownStyle theme) {
        // Deleting from the editor asks for confirmation like the list's delete.
        onThemeDelete(theme);
    }

    @Override
    public void onThemeApply(@NonNull MarkdownStyle theme) {
        // The sheet passes on its theme editor's save.
        saveTheme(theme);
    }

    /**
     * Nothing is deleted here: the message is formatted with the theme name, and the confirm
     * button's DeleteConfirmListener receives both this fragment and the theme.
     */
    @Override
    public void onThemeDelete(@NonNull MarkdownStyle theme) {

        DialogLauncher.showAlertDialog(requireContext(), getString(R.string.dialog_title_confirm),
                String.format(getString(R.string.dialog_delete_confirm_message), theme.getName()),
                getString(R.string.action_delete),
                getString(R.string.dialog_btn_no), new DeleteConfirmListener(this, theme));
    }

    /**
     * Points the shared search object at the markdown DAO, then observes a paged LiveData built
     * from a Pager that takes its configuration from themeSearch.cache and its sources from a
     * ThemeQuery over the same search object.
     */
    private void themeSearch() {
        ThemeSearch themeSearch = getComposition().getNoteStorage().widgetManager.search;

        MarkdownStyleDao markdownStyleDao = getComposition().getNoteRepository().getMetaDatabase()
                .getMarkdownDao();

        themeSearch.modelDao = markdownStyleDao;

        // The criteria and order are reset each time the view is created, because the search
        // object is shared through widgetManager and may still hold earlier values.
        themeSearch.criteria = "";
        themeSearch.reverse = Boolean.FALSE;

        LiveData listLiveData = PagingLiveData.getLiveData(
                new Pager<>(themeSearch.cache, new ThemeQuery(themeSearch)));

        listLiveData.observe(getViewLifecycleOwner(),
                new ThemeListObserver(new ThemeSelectionCallback(this)));
    }

    /**
     * Reached from onEdited once the name is known to be free; the dialog opens on a new style
     * with only its name set, so nothing is stored until that dialog saves.
     */
    @Override
    public void onRenamed(@NonNull String theme) {

        MarkdownStyle markdownStyle = new MarkdownStyle();
        markdownStyle.setName(theme);

        DialogLauncher.showMarkdownThemeDialog(getChildFragmentManager(), markdownStyle);
    }

    /**
     * The style travels to the dialog as JSON under "args-theme" in its arguments, which Android
     * keeps across fragment recreation.
     */
    @Override
    public void onThemeEdit(@NonNull MarkdownStyle themeModel) {

        DialogLauncher dialogHelper = getComposition().fragmentComponents.getDialog();

        FragmentManager manager = getChildFragmentManager();
        MarkdownStyleDialogFragment fragment = new MarkdownStyleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-theme", new Gson().toJson(themeModel));
        fragment.setArguments(bundle);
        AndroidUtils.showDialogFragment(manager, fragment, "markdown-style-dialog-fragment");
    }

    /**
     * Creates a new theme from the name dialog: a blank title shows a message and stops, and a
     * taken name is refused on the rename presenter's executor.
     */
    @Override
    public void onEdited(String previous, @Nullable String title, @NonNull String requestCode) {

        if (requestCode.equals(NEW_THEME_REQUEST_CODE)) {

            if (EditorTextUtils.isBlank(title)) {
                showInformation("Invalid Title");
                return;
            }

            ThemeRenamePresenter themeRename =
                    getComposition().getNoteStorage().widgetManager.renamePresenter;

            MarkdownStyleDao markdownStyleDao = getComposition().getNoteRepository().getMetaDatabase()
                    .getMarkdownDao();

            // A name already in use is refused; otherwise the new style is opened for editing
            // through onRenamed, and its editor's save stores it (DatabaseRunnable).
            String name = String.valueOf(title);
            // existsByName runs off the main thread; when the name is free, every registered
            // rename listener, including this fragment, receives onRenamed on the main executor.
            themeRename.executor.execute(() -> {
                if (markdownStyleDao.existsByName(name)) {
                    themeRename.notifyListeners("Theme exists: " + name);
                    return;
                }
                themeRename.mainExecutor.execute(() -> {
                    for (ThemeRenamePresenter.RenameCallback callback : java.util.Collections.unmodifiableSet(themeRename.listeners)) {
                        callback.onRenamed(name);
                    }
                });
            });
        }
    }

    /**
     * Shares one exported file with the JSON mime type, using the FileProvider authority read from
     * resources.
     */
    @Override
    public void onExported(File file) {

        Context context = requireContext();

        String authority = requireContext().getString(R.string.file_provider);

        String mime = ArchiveFormat.JSON.mime;
        IntentLauncher.shareFile(context, authority, file, mime);
    }

    @Override
    public void onImported() {
        // The list's first page may have been read while the import wrote the themes, and the
        // table's change is not passed on while that page loads, so the list is loaded again.
        viewMVC.adapter.refresh();
        showInformation(getString(R.string.toast_success));
    }

    /**
     * The raw list holds the File objects built by the export branch; each one becomes a
     * FileProvider content uri. For example, two stored styles give two uris, which are sent in
     * one multi-share intent.
     */
    @Override
    public void onFilesLoaded(ArrayList files) {

        Context context = requireContext();

        String authority = requireContext().getString(R.string.file_provider);

        String mime = ArchiveFormat.JSON.mime;
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object item : files) {
            File file = (File) item;
            Context applicationContext = context.getApplicationContext();
            String name = file.getName();
            // Content uri of the file, tagged with its display name
            uris.add(FileProvider.getUriForFile(applicationContext, authority, file).buildUpon()
                    .appendQueryParameter("displayName", name).build());
        }
        context.startActivity(IntentLauncher.createShareMultipleIntent(uris, mime, false));
    }

    @Override
    public void onDeleted() {
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onCleared() {
        showInformation(getString(R.string.toast_success));
    }

    /**
     * For request 125, a multi-file pick arrives as ClipData and a single pick as getData; both
     * end in an ImportTask on the import presenter's executor. A null intent shows an error, and
     * any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);

        Timber.i("received intent %s", requestCode);

        if (requestCode == 125) {

            if (returnIntent != null) {
                if (returnIntent.getClipData() != null) {

                    ClipData clipData = Objects.requireNonNull(returnIntent.getClipData());
                    int count = clipData.getItemCount();
                    Timber.i("got %s files", count);
                    List<Uri> uriList = new ArrayList<>();
                    // Collects one uri per clip item; for example, a count of 3 gives a list of
                    // three uris for the import.
                    for (int i = 0; i < count; i++) {
                        ClipData itemClipData = Objects.requireNonNull(returnIntent.getClipData());
                        uriList.add(itemClipData.getItemAt(i).getUri());
                    }

                    ThemeImportPresenter themeImport = getComposition().getNoteStorage().widgetManager.importPresenter;

                    AppMetaDatabase db = getComposition().getNoteRepository().getMetaDatabase();

                    themeImport.executor.execute(new ImportTask(uriList, themeImport, db));

                } else {
                    Uri data = returnIntent.getData();
                    if (data != null) {
                        ThemeImportPresenter themeImport = getComposition().getNoteStorage().widgetManager.importPresenter;

                        AppMetaDatabase db = getComposition().getNoteRepository().getMetaDatabase();

                        // A single picked uri is wrapped in a mutable list so it takes the same
                        // ImportTask path as a multi-file pick.
                        themeImport.executor.execute(new ImportTask(new ArrayList<>(List.of(data)), themeImport, db));
                    }
                }
            } else {
                showInformation(getString(R.string.toast_error_intent_null));
            }
        }
    }

    /**
     * Stores the style under the general selection keys, updates mSelectedTheme and sets the
     * initialized flag. Unless the follow-system preference is on, it also copies the style into
     * the light slot (stored theme value 0) or the dark slot (value 1); any other value fills no
     * slot. The from argument is used only in the log line.
     */
    public void applyTheme(@NonNull MarkdownStyle model, @NonNull String from) {
        Timber.i("updateTheme " + from);

        settingsPrefUtil.putString(getString(R.string.prefs_display_markdown_theme_key),
                model.getName());
        mSelectedTheme = model.getName();

        settingsPrefUtil.putString("selected_markdown_theme",
                new Gson().toJson(model));

        MarkdownStyle.InitFlag.initialized.set(true);

        // If follow system.
        boolean followSystem =
                settingsPrefUtil.getBoolean(getString(R.string.prefs_display_theme_system_key),
                        false);

        // When following the system, only the general selection keys above are written, and the
        // light and dark slots keep their earlier values.
        if (followSystem) {
            return;
        }

        // The theme preference is stored as a string and parsed here; a value that is not an
        // integer makes parseInt throw NumberFormatException.
        int currentTheme = Integer.parseInt(
                settingsPrefUtil.getString(getString(R.string.prefs_display_theme_key),
                        String.valueOf(0)));

        if (currentTheme == 0) {
            settingsPrefUtil.putString(getString(R.string.prefs_theme_light_markdown_theme_name),
                    model.getName());

            settingsPrefUtil.putString(getString(R.string.prefs_theme_light_markdown_theme_model),
                    new Gson().toJson(model));
        }

        else if (currentTheme == 1) {
            settingsPrefUtil.putString(getString(R.string.prefs_theme_dark_markdown_theme_name),
                    model.getName());

            settingsPrefUtil.putString(getString(R.string.prefs_theme_dark_markdown_theme_model),
                    new Gson().toJson(model));
        }
    }
}
