/*
 * Gives typed access to a named preference store, mostly by decoding JSON strings with Gson. It
 * covers button sort order, disabled buttons, the markdown theme and per-id scroll positions. Each
 * of these getters builds a fresh default when the stored string is empty. The backup name instead
 * reads the underlying preferences directly, under a key taken from a string resource.
 */
package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.markdown.models.MarkdownStyle;

import prefs.PreferenceStore;

import timber.log.Timber;

public final class PrefUtil extends PreferenceStore {
    public PrefUtil(Context context, String name) {
        super(context, name);
    }

    public HashMap getButtonsSortOrder() {
        // This empty map is returned only when nothing is stored. Otherwise the decoded map pairs
        // button names with Integer positions.
        HashMap hashMap = new HashMap();
        String string = getString("prefs_sort_buttons_sort", "");
        Timber.d("getButtonsSortOrder:%s", string);
        if (!string.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic type. This makes Gson produce
            // Integer values; with a raw map type, Gson would read the numbers as Double.
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            return (HashMap) new Gson().fromJson(string, type);
        }
        return hashMap;
    }

    public List<String> getDisabledButtonsList() {
        ArrayList arrayList = new ArrayList();
        String string = getString("prefs_sort_buttons_disabled_list", "");
        if (!string.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return (List) new Gson().fromJson(string, type);
        }
        return arrayList;
    }

    public MarkdownStyle getMarkdownTheme() {
        MarkdownStyle themeModel;
        String string = getString("selected_markdown_theme", "");
        if (string.isEmpty()) {
            // The no-argument MarkdownStyle is the default when no theme has been saved.
            themeModel = new MarkdownStyle();
        } else {
            themeModel = new Gson().fromJson(string, MarkdownStyle.class);
        }
        // A theme with an empty link (primary) color gets "#04A7F0", so callers see a non-empty value.
        if (themeModel.getLink().isEmpty()) {
            themeModel.setLink("#04A7F0");
        }
        return themeModel;
    }

    public int[] getScrollPosition(long id) {
        // The key combines a prefix and the id, e.g. id 42 reads "scroll_42".
        String string = getString("scroll_" + id);
        Type type = new TypeToken<int[]>() {
        }.getType();
        int[] position = (int[]) new Gson().fromJson(string, type);
        // If nothing decodes, Gson returns null, and the caller gets {0, 0} instead.
        return position == null ? new int[]{0, 0} : position;
    }

    public String getBackupName() {
        // Falls back to "App Folder" when no backup name has been saved.
        return getPrefs().getString(this.context.getString(R.string.settings_key_backup_name), "App Folder");
    }

    public void setBackupName(String str) {
        // apply() writes to disk asynchronously, but the new value is visible to reads straight
        // away.
        getPrefs().edit().putString(this.context.getString(R.string.settings_key_backup_name), str).apply();
    }
}
