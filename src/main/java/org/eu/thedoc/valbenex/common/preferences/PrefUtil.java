package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import e3.i_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import li.Logger;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ThemeModel;

import sd.BasePreferences;

/**
 * Typed accessors over named preferences. Maps, lists and themes are stored as serialized strings
 * and parsed on every read.
 */
public final class PrefUtil extends BasePreferences {
    public PrefUtil(Context context, String name) {
        super(context, name);
    }

    public HashMap getButtonsSortOrder() {
        HashMap hashMap = new HashMap();
        String string = getString("prefs_sort_buttons_sort", "");
        Logger.debug("getButtonsSortOrder:%s", string);
        // An empty string means nothing was saved, so a new empty map is returned without parsing.
        if (!string.isEmpty()) {
            // The anonymous subclass keeps the generic type arguments available at runtime for
            // parsing.
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.b;
            return (HashMap) new i_2().c(string, type);
        }
        return hashMap;
    }

    public List<String> getDisabledButtonsList() {
        ArrayList arrayList = new ArrayList();
        String string = getString("prefs_sort_buttons_disabled_list", "");
        if (!string.isEmpty()) {
            Type type = new TypeToken<List<String>>() {
            }.b;
            return (List) new i_2().c(string, type);
        }
        return arrayList;
    }

    public ThemeModel getMarkdownTheme() {
        ThemeModel themeModel;
        String string = getString("selected_markdown_theme", "");
        if (string.isEmpty()) {
            themeModel = new ThemeModel();
        } else {
            themeModel = (ThemeModel) new i_2().b(ThemeModel.class, string);
        }
        // A theme with an empty primary color gets "#04A7F0", so callers see a non-empty value.
        if (themeModel.primaryColor.isEmpty()) {
            themeModel.primaryColor = "#04A7F0";
        }
        return themeModel;
    }

    /**
     * The key is "scroll_" plus the id, so id 42 reads "scroll_42". A null parse result becomes
     * {0, 0}.
     */
    public int[] getScrollPosition(long j) {
        String string = getString("scroll_" + j);
        Type type = new TypeToken<int[]>() {
        }.b;
        int[] iArr = (int[]) new i_2().c(string, type);
        return iArr == null ? new int[]{0, 0} : iArr;
    }

    public String getBackupName() {
        // The key comes from a string resource. The default is "App Folder" when no name is saved.
        return getPreferences().getString(this.context.getString(R.string.settings_key_backup_name), "App Folder");
    }

    public void setBackupName(String str) {
        getPreferences().edit().putString(this.context.getString(R.string.settings_key_backup_name), str).apply();
    }
}
