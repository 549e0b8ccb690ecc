/*
 * Holds a name and the shared "_bibtex.prefs" preferences file, which also stores import
 * timestamps and the styles-url setting.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public final class BibTexPreferences {
    public final String name;
    public final SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private static final String TIMESTAMP_KEY = "_bibtex.prefs";


    public BibTexPreferences(FragmentActivity activity, String name) {
        this.name = name;
        this.preferences = activity.getSharedPreferences(TIMESTAMP_KEY, Context.MODE_PRIVATE);
    }
}
