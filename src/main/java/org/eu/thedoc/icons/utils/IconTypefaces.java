/*
 * Picks a font asset from an icon name's prefix and keeps one Typeface per file in a synchronized
 * Hashtable, so repeated binds reuse the loaded font.
 */
package org.eu.thedoc.icons.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.eu.thedoc.valbenex.R;

import timber.log.Timber;

public final class IconTypefaces {

  public static final List<String> fontPrefixes = Arrays.asList("fab ", "miro ");
  public static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

  public static Typeface loadTypeface(Context c, String iconName) {
    // A null or empty name is replaced by a string resource, so the prefix checks below never see
    // null.
    if (iconName == null || iconName.isEmpty()) {
      iconName = c.getString(R.string.icon_fail_safe);
    }
    String typefaceFile;
    if (iconName.startsWith("fab ")) {
      typefaceFile = "font-awesome-brands-400.ttf";
    } else if (iconName.startsWith("miro ")) {
      typefaceFile = "material-symbol-rounded-medium.ttf";
    } else {
      typefaceFile = "material-symbol-rounded-medium.ttf";
    }
    Typeface typeface = typefaceCache.get(typefaceFile);
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(c.getAssets(), typefaceFile);
      } catch (Exception e) {
        Timber.e(e);
        // A failed load is logged and returns null without caching anything, so the next call
        // tries the asset again.
        return null;
      }
      typefaceCache.put(typefaceFile, typeface);
    }
    return typeface;
  }
}
