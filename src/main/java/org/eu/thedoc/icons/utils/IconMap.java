/*
 * Loads a process-wide synchronized map from icon name to glyph string, filled from two JSON
 * assets.
 */
package org.eu.thedoc.icons.utils;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import timber.log.Timber;

import app.markdown.editor.DocumentFiles;

public final class IconMap {

    public static final Map<String, String> iconMap = Collections.synchronizedMap(new LinkedHashMap<>());

    public static Map<String, String> loadIconMap(Context c) {
        // An empty map means nothing has loaded yet. If loading throws before any entry is added,
        // the map stays empty and the next call tries again.
        if (iconMap.isEmpty()) {
            synchronized (iconMap) {
                try {
                    Timber.i("populating icon tree map");
                    String iconMapFileJson = DocumentFiles.readStream(c.getAssets().open("font-codes-material-symbol-outlined.json"));
                    iconMap.putAll((LinkedHashMap<String, String>) new Gson().fromJson(iconMapFileJson, new LinkedHashMapTypeToken().getType()));
                    iconMapFileJson = DocumentFiles.readStream(c.getAssets().open("font-codes-font-awesome.json"));
                    // The second file is merged over the first, so a key present in both keeps the
                    // value from the later file.
                    iconMap.putAll((LinkedHashMap<String, String>) new Gson().fromJson(iconMapFileJson, new LinkedHashMapTypeToken().getType()));
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
        return iconMap;
    }

    /**
     * A prefix matches only at the start, and each prefix ends in a space, so "fab x" matches
     * while "fabx" does not.
     */
    public static boolean hasFontPrefix(final String s) {
        for (String prefix :
                IconTypefaces.fontPrefixes) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
