/*
 * Runs the display settings screen, stored in the "_settings" preferences. It shows the editor and
 * viewer font names as preference summaries through LiveData, and sends clicks on preferences to
 * other fragments, font pickers, a CSS writer or a date-format editor. Results come back through
 * callbacks: onFontImported for a chosen font, onEdited for editor dialogs, onSaved for CSS saves,
 * and onSharedPreferenceChanged for theme values. That last one copies each colour into light or
 * dark keys and recreates the activity when the applied index changes. Both the change listener
 * and the save-task listener are attached in onResume and removed in onPause, so callbacks arrive
 * only while the fragment is resumed.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import storage.FileItem;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.WritePrintCssRunnable;
import org.eu.thedoc.basemodule.tasks.files.WorkDirTask;
import org.eu.thedoc.basemodule.tasks.files.FileTaskHub;
import org.eu.thedoc.basemodule.tasks.files.SaveFileRunnable;
import org.eu.thedoc.basemodule.tasks.files.SaveFileTask;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.fonts.screens.FontFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;

import app.media.MediaPrefsListener;
import app.services.BaseActivity;
import nativecrash.CryptoAndDiffUtils;
import fragments.FragmentNavigator;
import app.theme.ThemeApplier;
import app.markdown.editor.DateFormats;

import timber.log.Timber;

public class PrefsDisplayFragment
        extends CompositionPreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        FontSelectDialogFragment.ImportListener, EditorDialogFragment.OnEditListener, SaveFileTask.SaveFileListener {

    /**
     * Values are posted from onCreatePreferences and onFontImported. The observers added in
     * onCreateView copy them into the font preference summaries.
     */
    public final MutableLiveData<String> editorFontName = new MutableLiveData<>();
    public final MutableLiveData<String> viewerFontName = new MutableLiveData<>();
    /**
     * Holds the inverse of the stored system-theme flag. It is true when the manual theme choice
     * should be enabled.
     */
    public final MutableLiveData<Boolean> systemThemeEnabled = new MutableLiveData<>();
    /**
     * Created in onCreatePreferences. onResume and onPause use its saveTask and assume it already
     * exists.
     */
    public FileTaskHub cssFiles;
    public AppPreferences prefsHelper;
    public Preference editorFontPref;
    public Preference viewerFontPref;
    public Preference themePref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        // This must come before setPreferencesFromResource so the inflated preferences read and
        // write the "_settings" file.
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_display, s);

        prefsHelper = getComposition().app.getSettingsPreferences();
        cssFiles = new FileTaskHub(requireContext(), ".css");

        editorFontPref = findPreference(getString(R.string.prefs_display_font_editor_key));
        viewerFontPref = findPreference(getString(R.string.prefs_display_font_viewer_key));

        // The empty default means an unset name posts nothing, and the summary keeps whatever the
        // XML declares.
        String viewerFontNameStored = requireContext()
                .getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE)
                .getString("viewer-key-font-name", "");
        String editorFontNameStored = requireContext()
                .getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE)
                .getString("editor-key-font-name", "");
        // Stored names are only published when they are not blank
        int viewerLength = viewerFontNameStored.length();
        int viewerCodePoint;
        // The loop steps one code point at a time and posts on the first non-whitespace one. For
        // example, "   " never posts, while " Lora" posts " Lora" untrimmed.
        for (int i = 0; i < viewerLength; i += Character.charCount(viewerCodePoint)) {
            viewerCodePoint = viewerFontNameStored.codePointAt(i);
            if (!Character.isWhitespace(viewerCodePoint)) {
                viewerFontName.postValue(viewerFontNameStored);
                break;
            }
        }
        int editorLength = editorFontNameStored.length();
        int editorCodePoint;
        for (int i = 0; i < editorLength; i += Character.charCount(editorCodePoint)) {
            editorCodePoint = editorFontNameStored.codePointAt(i);
            if (!Character.isWhitespace(editorCodePoint)) {
                editorFontName.postValue(editorFontNameStored);
                break;
            }
        }

        Preference markdownThemePref = findPreference(getString(R.string.prefs_display_markdown_theme_key));
        markdownThemePref.setSummaryProvider(new MediaPrefsListener(this));
        themePref = findPreference(getString(R.string.prefs_display_theme_key));
        // The flag is inverted before posting. A stored true (system theme) posts false, which
        // disables themePref once it is observed.
        final Boolean value = !prefsHelper.getBoolean(getString(R.string.prefs_display_theme_system_key), false);
        systemThemeEnabled.postValue(value);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume, so no preference or save events reach a
        // paused fragment.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        cssFiles.saveTask.removeListener(this);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup parent,
            Bundle bundle
    ) {

        LifecycleOwner owner = this.getViewLifecycleOwner();
        // The observers are tied to the view lifecycle, so they detach when the view is destroyed.
        // They use preferences found in onCreatePreferences, which runs before onCreateView.
        this.editorFontName.observe(owner, name -> editorFontPref.setSummary(name));
        this.viewerFontName.observe(this.getViewLifecycleOwner(), name -> viewerFontPref.setSummary(name));
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        // The theme list is only editable while the system theme is not in use.
        this.systemThemeEnabled.observe(lifecycleOwner, enabled -> themePref.setEnabled(enabled));
        return super.onCreateView(inflater, parent, bundle);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Object[] args = new Object[0];
        Timber.i("onResume", args);
        showSnackbar(getString(R.string.prefs_group_app_display_title));
        // The listener is registered here rather than at creation, so changes made while paused
        // are never handled by this fragment.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        cssFiles.saveTask.addListener(this);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();

        // Each comparison calls equals on the resource string, so a preference without a key
        // simply matches nothing here.
        if (getString(R.string.prefs_display_markdown_theme_key).equals(key)) {
            FragmentNavigator fm = (FragmentNavigator) getComposition().getDrawerController().holder;
            fm.restoreFragmentByTag(new MarkdownThemeFragment(), "markdown-theme-fragment");
            return true;
        }

        if (getString(R.string.prefs_display_font_editor_key).equals(key)) {
            DialogLauncher.showFontSelectDialog(getChildFragmentManager(), "editor-key");
            return true;
        }

        if (getString(R.string.prefs_display_font_viewer_key).equals(key)) {
            DialogLauncher.showFontSelectDialog(getChildFragmentManager(), "viewer-key");
            return true;
        }

        if (getString(R.string.prefs_display_font_downloader_key).equals(key)) {
            FragmentNavigator fm = (FragmentNavigator) getComposition().getDrawerController().holder;
            fm.restoreFragmentByTag(new FontFragment(), "fonts-fragment");
            return true;
        }

        if (getString(R.string.prefs_display_share_css_key).equals(key)) {
            WorkDirTask taskHub = cssFiles.workDirTask;
            // Writing the CSS runs on the work-dir task's executor. Messages from it are forwarded
            // to this fragment's onMessage.
            taskHub.executor.execute(new WritePrintCssRunnable(taskHub, new PrintCssListener() {
                @Override
                public final void onMessage(String msg) {
                    PrefsDisplayFragment.this.onMessage(msg);
                }
            }));
            return super.onPreferenceTreeClick(preference);
        }

        // This branch has no return of its own and ends in the final super call. Its result comes
        // back through onEdited under "req-code-date-format".
        if (key.equals(getString(R.string.prefs_display_misc_app_wide_date_format_key))) {
            DialogLauncher dialogLauncher = getComposition().fragmentComponents.getDialog();
            FragmentManager fragmentManager = getChildFragmentManager();
            String prefsTitle = getString(R.string.prefs_display_misc_app_wide_date_format_title);
            // The same default literal appears in onEdited, and the two must stay equal for blank
            // input to restore this value.
            String defaultDateFormat = "dd MMM yyyy hh:mm:ss a";
            String dateFormatPref = prefsHelper.getString(key, defaultDateFormat);
            dialogLauncher.showSimpleEditorDialog(
                    fragmentManager,
                    prefsTitle,
                    dateFormatPref,
                    true,
                    true,
                    "req-code-date-format"
            );
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onSaved() {
        // Called by the CSS save task started in onEdited, but only while resumed, because the
        // listener is added in onResume.
        showInfo(getString(R.string.toast_success));
    }

    @Override
    public final void onEdited(
            String fileName,
            String contents,
            String requestCode
    ) {

        // The file is saved on the save task's executor rather than here. Success is reported
        // later through onSaved.
        if (requestCode.equals("req-code-edit-css")) {
            SaveFileTask task = cssFiles.saveTask;
            FileItem item = new FileItem(fileName, contents);
            task.executor.execute(new SaveFileRunnable(task, fileName, item));
            return;
        }

        if (requestCode.equals("req-code-date-format")) {
            try {
                String datePattern = contents;
                {
                    // A blank pattern falls back to the default format
                    String defaultDateFormat = "dd MMM yyyy hh:mm:ss a";
                    boolean matchFound = true;

                    // The scan works as in onCreatePreferences. For example, "  " or "" leaves
                    // matchFound true and becomes the default, while "yyyy" is kept as typed.
                    int len = datePattern.length();
                    int i = 0;

                    while (i < len) {
                        int codePoint = datePattern.codePointAt(i);

                        if (!Character.isWhitespace(codePoint)) {
                            matchFound = false;
                            break;
                        }

                        i += Character.charCount(codePoint);
                    }

                    if (matchFound) {
                        datePattern = defaultDateFormat;
                    }
                }

                // Formatting runs before anything is stored, so a pattern the formatter rejects
                // throws first. The catch then shows the exception text and leaves both the stored
                // pattern and the shared one unchanged.
                final String formattedDate = DateFormats.formatNow(datePattern, true);
                prefsHelper.putString(
                        getString(R.string.prefs_display_misc_app_wide_date_format_key),
                        datePattern
                );
                // Updates the shared formatter's pattern in place, so new dates use it without
                // reading preferences again.
                DateFormats.instance.pattern.set(datePattern);
                String msg = "" + formattedDate;
                showInfo(msg);
            } catch (Exception exception) {
                showInfo(exception.toString());
                return;
            }

        }
    }

    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key
    ) {

        // The theme index and system flag are read for every key. Index 0 selects the light copies
        // below, index 1 the dark ones, and any other index copies nothing.
        String themeKey = getString(R.string.prefs_display_theme_key);
        String themeVal = String.valueOf(0);
        int themeInt = Integer.parseInt(sharedPreferences.getString(themeKey, themeVal));
        boolean isSystemTheme = sharedPreferences.getBoolean(getString(R.string.prefs_display_theme_system_key), false);

        if (getString(R.string.prefs_display_theme_key).equals(key)) {
            AppPreferences prefs = prefsHelper;
            Context ctx = requireContext();
            // A change to the theme itself always applies it and recreates the activity, whatever
            // index was previously applied.
            CryptoAndDiffUtils.applyThemeFromPrefs(ctx, prefs, themeInt);
            Activity activity = requireActivity();
            activity.recreate();
            return;
        }

        // Out-of-range stored values count as the first entry
        if (getString(R.string.prefs_display_theme_accent_key).equals(key)) {
            String defaultVal = String.valueOf(0);
            int newValue;
            if (!isSystemTheme) {
                // The picked colour is copied into the light or dark key only when the system
                // theme is off.
                if (themeInt == 0) {
                    prefsHelper.putString(getString(R.string.prefs_theme_light_accent_color), sharedPreferences.getString(key, defaultVal));
                } else if (themeInt == 1) {
                    prefsHelper.putString(getString(R.string.prefs_theme_dark_accent_color), sharedPreferences.getString(key, defaultVal));
                }
            }
            ThemeApplier manager = ((BaseActivity) requireActivity()).themeManager;
            String value = sharedPreferences.getString(key, defaultVal);
            int intVal = Integer.parseInt(value);
            // Worked example: "7" gives 7, while "10" or "-1" gives 0. The activity is recreated
            // only when the result differs from the accent index its ThemeApplier currently holds.
            newValue = intVal >= 0 && intVal < 10 ? intVal : 0;
            // When the index is unchanged, control falls through the remaining checks and returns
            // at the system-key test.
            if (newValue != manager.accentIndex) {
                manager.activity.recreate();
                return;
            }
        }

        if (getString(R.string.prefs_display_theme_toolbar_key).equals(key)) {
            String defaultVal = String.valueOf(0);
            int newValue = 0;
            if (!isSystemTheme) {
                if (themeInt == 0) {
                    prefsHelper.putString(getString(R.string.prefs_theme_light_toolbar_color), sharedPreferences.getString(key, defaultVal));
                } else if (themeInt == 1) {
                    prefsHelper.putString(getString(R.string.prefs_theme_dark_toolbar_color), sharedPreferences.getString(key, defaultVal));
                }
            }
            ThemeApplier manager = ((BaseActivity) requireActivity()).themeManager;
            String value = sharedPreferences.getString(key, defaultVal);
            int intVal = Integer.parseInt(value);
            // Toolbar colours accept indices 0 to 12. For example, "12" is kept and "13" becomes
            // 0.
            newValue = intVal >= 0 && intVal < 13 ? intVal : 0;
            if (newValue != manager.toolbarIndex) {
                manager.activity.recreate();
                return;
            }
        }

        if (getString(R.string.prefs_display_theme_surface_key).equals(key)) {
            if (!isSystemTheme) {
                if (themeInt == 0) {
                    prefsHelper.putString(getString(R.string.prefs_theme_light_surface_color), sharedPreferences.getString(key, String.valueOf(0)));
                } else if (themeInt == 1) {
                    // Here the dark copy defaults to "1" when unset, but the index compared below
                    // defaults to "0".
                    prefsHelper.putString(getString(R.string.prefs_theme_dark_surface_color), sharedPreferences.getString(key, String.valueOf(1)));
                }
            }
            ThemeApplier manager = ((BaseActivity) requireActivity()).themeManager;
            String value = sharedPreferences.getString(key, "0");
            int intVal = Integer.parseInt(value);
            int newValue = intVal >= 0 && intVal < 10 ? intVal : 0;
            if (newValue != manager.surfaceIndex) {
                manager.activity.recreate();
                return;
            }
        }

        if (getString(R.string.prefs_display_ui_font_key).equals(key)) {
            ThemeApplier manager = ((BaseActivity) requireActivity()).themeManager;
            // Defaults to "2" when unset. Valid indices are 0 to 2 and anything else becomes 0.
            // The applied UI font index is kept in fallbackIndex (fontIndex holds the theme).
            String value = sharedPreferences.getString(key, "2");
            int intVal = Integer.parseInt(value);
            int newValue = intVal >= 0 && intVal < 3 ? intVal : 0;
            if (newValue != manager.fallbackIndex) {
                manager.activity.recreate();
                return;
            }
        }

        // Every key not handled above, apart from the system flag, stops here.
        if (!getString(R.string.prefs_display_theme_system_key).equals(key)) {
            return;
        }

        // Publishes the inverted flag, as in onCreatePreferences, and reapplies the theme without recreating the
        // activity.
        final Boolean value = !isSystemTheme;
        // Unlike the theme branch, switching the system flag reapplies the theme without
        // recreating the activity.
        systemThemeEnabled.postValue(value);
        AppPreferences prefs = prefsHelper;
        Context ctx = requireContext();
        CryptoAndDiffUtils.applyThemeFromPrefs(ctx, prefs, themeInt);
    }

    @Override
    public final void onFontImported(
            FileItem fontFile,
            String uniqueName
    ) {

        String simpleName;
        // A null file stands for the default font. It gets the default name string, and further
        // down an empty path.
        if (fontFile == null) {
            simpleName = getString(R.string.prefs_display_font_default);
        } else {
            simpleName = fontFile.getTitle();
        }

        // The summaries are updated even when the system theme is on. Only the per-theme keys
        // further down are skipped in that case.
        if (uniqueName.equals("viewer-key")) {
            viewerFontName.postValue(simpleName);
        }

        if (uniqueName.equals("editor-key")) {
            editorFontName.postValue(simpleName);
        }

        if (fontFile == null) {
            simpleName = getString(R.string.prefs_display_font_default);
        } else {
            simpleName = fontFile.getTitle();
        }

        String fontPath;
        if (fontFile == null) {
            fontPath = "";
        } else {
            fontPath = fontFile.getFile().getPath();
        }

        String defaultThemeVal = String.valueOf(0);
        String themeKey = getString(R.string.prefs_display_theme_key);
        AppPreferences prefs = prefsHelper;
        // The theme is read through prefsHelper here, not from a SharedPreferences argument,
        // because this callback receives none.
        int themeInt = Integer.parseInt(prefs.getString(themeKey, defaultThemeVal));
        String systemKey = getString(R.string.prefs_display_theme_system_key);
        boolean isSystemTheme = prefs.getBoolean(systemKey, false);

        if (isSystemTheme) {
            return;
        }

        // Index 0 writes the light name and path keys and index 1 the dark ones. Any other index
        // stores nothing.
        if (themeInt == 0) {
            if (uniqueName.equals("editor-key")) {
                String nameKey = getString(R.string.prefs_theme_light_editor_font_name);
                prefsHelper.putString(nameKey, simpleName);
                prefsHelper.putString(getString(R.string.prefs_theme_light_editor_font_path), fontPath);
            } else if (uniqueName.equals("viewer-key")) {
                String nameKey = getString(R.string.prefs_theme_light_viewer_font_name);
                prefsHelper.putString(nameKey, simpleName);
                prefsHelper.putString(getString(R.string.prefs_theme_light_viewer_font_path), fontPath);
            }
        } else if (themeInt == 1) {
            if (uniqueName.equals("viewer-key")) {
                String nameKey = getString(R.string.prefs_theme_dark_viewer_font_name);
                prefsHelper.putString(nameKey, simpleName);
                prefsHelper.putString(getString(R.string.prefs_theme_dark_viewer_font_path), fontPath);
            } else if (uniqueName.equals("editor-key")) {
                String nameKey = getString(R.string.prefs_theme_dark_editor_font_name);
                prefsHelper.putString(nameKey, simpleName);
                prefsHelper.putString(getString(R.string.prefs_theme_dark_editor_font_path), fontPath);
            }
        }
    }

    /** Receives the result of writing print.css to the work directory. */
    public interface PrintCssListener extends ListenerNotifier.Listener {
    }
}
