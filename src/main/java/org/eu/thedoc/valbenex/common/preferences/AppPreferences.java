/*
 * Typed getters over a named preference store, most of which read a JSON string under a
 * resource-defined key and decode it with Gson. The small TypeToken subclasses in this package
 * supply the generic target types, because erasure would otherwise leave Gson with only a raw List
 * or Map. Most getters fall back to an empty list, an empty map, a fresh style or a null template
 * when the stored string is empty; the text-shortcut and navigation-history getters have no such
 * check. No getter here writes anything.
 */
package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

import prefs.PreferenceStore;

import storage.FileItem;

public final class AppPreferences extends PreferenceStore {
    /**
     * The stored text goes straight to Gson, so the result is whatever Gson yields for it,
     * including null for null or empty input.
     */
    public final Map<String, String> getTextShortcuts() {
        Gson mapper = new Gson();
        return (Map<String, String>) mapper.fromJson(getString(R.string.prefs_text_shortcuts_key), new TextShortcutsType().getType());
    }

    public final List<ButtonModel> getUserDefinedButtons() {
        // The empty default marks "nothing saved"; Gson would return null for an empty string, so
        // a new empty list is returned instead.
        String json = getString(R.string.prefs_editor_button_user_defined_key, "");
        if (!json.isEmpty()) {
            Gson mapper = new Gson();
            return (List<ButtonModel>) mapper.fromJson(json, new UserDefinedButtonsType().getType());
        }
        return new ArrayList<>();
    }

    /**
     * Decodes a String to Integer map of sort positions, e.g. {"a":0,"b":1}; the return type is
     * raw, so callers read the entries unchecked.
     */
    public final HashMap getButtonSortOrder() {
        HashMap<String, Integer> sortOrder = new HashMap<>();
        String json = getString(R.string.prefs_editor_button_sort_key, "");
        if (json.isEmpty()) return sortOrder;
        // A TypeToken subclass is used because Gson needs the full HashMap<String, Integer> type
        // at runtime, which erasure drops from a plain class literal.
        TypeToken<HashMap<String, Integer>> typeReference = new ButtonSortOrderType();
        Gson mapper = new Gson();
        sortOrder = (HashMap<String, Integer>) mapper.fromJson(json, typeReference.getType());
        return sortOrder;
    }

    public final FileItem getDefaultSettingsTemplate() {
        String s = getString(R.string.prefs_settings_template_default_key, "");
        if (!s.isEmpty()) {
            return new Gson().fromJson(s, FileItem.class);
        }
        // Callers must handle null here; unlike the list getters there is no empty default object.
        return null;
    }

    public final List<String> getDisabledButtons() {
        String json = getString(R.string.prefs_editor_button_disabled_key, "");
        if (!json.isEmpty()) {
            Gson mapper = new Gson();
            return (List<String>) mapper.fromJson(json, new DisabledButtonsType().getType());
        }
        return new ArrayList<>();
    }

    public final List<String> getDisabledPluginButtons() {
        String json = getString(R.string.prefs_editor_button_plugin_disabled_key, "");
        if (!json.isEmpty()) {
            Gson mapper = new Gson();
            return (List<String>) mapper.fromJson(json, new DisabledPluginButtonsType().getType());
        }
        return new ArrayList<>();
    }

    public final List<Integer> getImportedButtonVersions() {
        String json = getString(R.string.prefs_editor_button_imported_versions_key, "");
        if (!json.isEmpty()) {
            Gson mapper = new Gson();
            return (List<Integer>) mapper.fromJson(json, new ImportedButtonVersionsType().getType());
        }
        return new ArrayList<>();
    }

    public final List<Integer> getImportedShortcutVersions() {
        String json = getString(R.string.prefs_keyboard_shortcuts_imported_versions_key, "");
        if (!json.isEmpty()) {
            Gson mapper = new Gson();
            return (List<Integer>) mapper.fromJson(json, new ImportedShortcutVersionsType().getType());
        }
        return new ArrayList<>();
    }

    public AppPreferences(Context context, String name) {
        super(context, name);
    }

    public final MarkdownStyle getMarkdownTheme() {
        MarkdownStyle newStyle = new MarkdownStyle();
        // This getter reads a literal key rather than a string resource; when nothing is stored, a
        // default-constructed MarkdownStyle stands in.
        String json = getString("selected_markdown_theme", "");
        if (!json.isEmpty()) {
            return new Gson().fromJson(json, MarkdownStyle.class);
        }
        return newStyle;
    }

    public final Set<String> getNoteNavigationHistory() {
        Gson mapper = new Gson();
        // As in getTextShortcuts there is no empty check, so null or empty stored text gives a
        // null set.
        return (Set<String>) mapper.fromJson(getString(R.string.prefs_note_fragment_navigation_history_key), new NavigationHistoryType().getType());
    }

    public final int[] getScrollPosition(long id) {
        // There is one entry per id, e.g. id 42 reads key "scroll_42", and its JSON is a two-int
        // array such as [120,3].
        String key = "scroll_" + id;
        String json = getString(key);
        Gson mapper = new Gson();
        int[] position = (int[]) mapper.fromJson(json, new ScrollPositionType().getType());
        // Gson returns null for null or empty input, so a position that was never saved comes back
        // as {0, 0}.
        if (position == null) {
            return new int[]{0, 0};
        }
        return position;
    }

    public final String getBackupName() {
        // Falls back to the literal "App Folder" when no name is stored.
        return getString(R.string.settings_key_backup_name, "App Folder");
    }

}
