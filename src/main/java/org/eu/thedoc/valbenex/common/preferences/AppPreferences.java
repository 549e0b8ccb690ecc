package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import json.JsonMapper;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

import prefs.PreferenceStore;

import reflect.TypeReference;

import storage.FileItem;

/**
 * Getters decode stored JSON strings. An unset or empty value falls back to an empty collection,
 * null or a default object and never reaches the mapper.
 */
public final class AppPreferences extends PreferenceStore {
    /**
     * Unlike the list getters, this passes the stored string to the mapper with no empty-string
     * check.
     */
    public final Map<String, String> getTextShortcuts() {
        JsonMapper mapper = new JsonMapper();
        return (Map<String, String>) mapper.fromJson(getStringRes(R.string.prefs_text_shortcuts_key), new TextShortcutsType().type);
    }

    public final List<ButtonModel> getUserDefinedButtons() {
        String json = getStringResOr(R.string.prefs_editor_button_user_defined_key, "");
        if (!json.isEmpty()) {
            JsonMapper mapper = new JsonMapper();
            return (List<ButtonModel>) mapper.fromJson(json, new UserDefinedButtonsType().type);
        }
        return new ArrayList<>();
    }

    /**
     * Returns an empty map when nothing is saved, otherwise the saved string-to-integer map.
     */
    public final HashMap getButtonSortOrder() {
        HashMap<String, Integer> s = new HashMap<>();
        String s2 = getStringResOr(R.string.prefs_editor_button_sort_key, "");
        if (s2.isEmpty()) return s;
        TypeReference<HashMap<String, Integer>> typeReference = new ButtonSortOrderType();
        JsonMapper mapper = new JsonMapper();
        s = (HashMap<String, Integer>) mapper.fromJson(s2, typeReference.type);
        return s;
    }

    /**
     * Returns null, not an empty item, when no default template is saved.
     */
    public final FileItem getDefaultSettingsTemplate() {
        String s = getStringResOr(R.string.prefs_settings_template_default_key, "");
        if (!s.isEmpty()) {
            return (FileItem) new JsonMapper().fromJson(s, FileItem.class);
        }
        return null;
    }

    public final List<String> getDisabledButtons() {
        String json = getStringResOr(R.string.prefs_editor_button_disabled_key, "");
        if (!json.isEmpty()) {
            JsonMapper mapper = new JsonMapper();
            return (List<String>) mapper.fromJson(json, new DisabledButtonsType().type);
        }
        return new ArrayList<>();
    }

    public final List<String> getDisabledPluginButtons() {
        String json = getStringResOr(R.string.prefs_editor_button_plugin_disabled_key, "");
        if (!json.isEmpty()) {
            JsonMapper mapper = new JsonMapper();
            return (List<String>) mapper.fromJson(json, new DisabledPluginButtonsType().type);
        }
        return new ArrayList<>();
    }

    public final List<Integer> getImportedButtonVersions() {
        String json = getStringResOr(R.string.prefs_editor_button_imported_versions_key, "");
        if (!json.isEmpty()) {
            JsonMapper mapper = new JsonMapper();
            return (List<Integer>) mapper.fromJson(json, new ImportedButtonVersionsType().type);
        }
        return new ArrayList<>();
    }

    public final List<Integer> getImportedShortcutVersions() {
        String json = getStringResOr(R.string.prefs_keyboard_shortcuts_imported_versions_key, "");
        if (!json.isEmpty()) {
            JsonMapper mapper = new JsonMapper();
            return (List<Integer>) mapper.fromJson(json, new ImportedShortcutVersionsType().type);
        }
        return new ArrayList<>();
    }

    public AppPreferences(Context context, String str) {
        super(context, str);
    }

    /**
     * Read by a literal key rather than a string resource. With nothing saved, a freshly built
     * style is returned.
     */
    public final MarkdownStyle getMarkdownTheme() {
        MarkdownStyle newStyle = new MarkdownStyle();
        String json = getStringOr("selected_markdown_theme", "");
        if (!json.isEmpty()) {
            MarkdownStyle markdownStyle = (MarkdownStyle) new JsonMapper().fromJson(json, MarkdownStyle.class);
            return markdownStyle;
        }
        return newStyle;
    }

    /**
     * There is no empty-string check here either; the mapper gets the stored string as it is.
     */
    public final Set<String> getNoteNavigationHistory() {
        JsonMapper mapper = new JsonMapper();
        return (Set<String>) mapper.fromJson(getStringRes(R.string.prefs_note_fragment_navigation_history_key), new NavigationHistoryType().type);
    }

    /**
     * Each id has its own entry, so id 42 reads "scroll_42". A null decode gives {0, 0}.
     */
    public final int[] getScrollPosition(long l) {
        String key = "scroll_" + l;
        String json = getString2(key);
        JsonMapper mapper = new JsonMapper();
        int[] position = (int[]) mapper.fromJson(json, new ScrollPositionType().type);
        if (position == null) {
            return new int[]{0, 0};
        }
        return position;
    }

    public final String getBackupName() {
        // "App Folder" is returned until a backup name is saved.
        return getStringResOr(R.string.settings_key_backup_name, "App Folder");
    }

}
