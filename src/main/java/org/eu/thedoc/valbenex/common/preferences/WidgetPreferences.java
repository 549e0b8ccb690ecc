/*
 * Per-widget settings are kept in one "_prefs_widget" store, with each key built from the instance
 * prefix, a field name and the widget's int id. For prefix "w_" and id 7, the background color
 * lives under "w_BACKGROUND_COLOR_7".
 */
package org.eu.thedoc.valbenex.common.preferences;

import android.content.Context;

import prefs.PreferenceStore;

public final class WidgetPreferences extends PreferenceStore {
    public final String widgetPrefix;

    public WidgetPreferences(Context context, String widgetPrefix) {
        super(context, "_prefs_widget");
        this.widgetPrefix = widgetPrefix;
    }

    public final void setBackgroundColor(int key, String value) {
        putString(widgetPrefix + "BACKGROUND_COLOR_" + key, value);
    }

    public final void setTextColor(int key, String value) {
        putString(widgetPrefix + "TEXT_COLOR_" + key, value);
    }

    public final void setRepository(int key, String value) {
        // String concatenation turns a null value into the text "null", which getRepository then
        // returns instead of null.
        putString(widgetPrefix + "REPOSITORY_" + key, value + "");
    }

    public final String getRepository(int key) {
        return getString(widgetPrefix + "REPOSITORY_" + key, null);
    }

    public final float getTextSize(int key) {
        String s = widgetPrefix + "TEXT_SIZE_" + key;
        // Read straight from the underlying preferences with a 16f default.
        return getPrefs().getFloat(s, 16f);
    }

    public final boolean isMode(int key) {
        return getBoolean(widgetPrefix + "MODE_" + key, false);
    }

    public final String getWidgetValue(int key) {
        // There is no field name here: prefix "w_" and id 7 give key "w_7".
        return getString(widgetPrefix +  key, null);
    }

    public final String getTextColor(int key) {
        return getString(widgetPrefix + "TEXT_COLOR_" + key, null);
    }

    public final String getBackgroundColor(int key) {
        return getString(widgetPrefix + "BACKGROUND_COLOR_" + key, null);
    }
}
