package org.eu.thedoc.fonts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FontPrefs {
    public final SharedPreferences prefs;

    public FontPrefs(Context context) {
        this.prefs = context.getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE);
    }

    /**
     * Both values are keyed by uid, e.g. uid "a1" gives "a1-font-name" and "a1-font-path". apply()
     * writes in the background and does not report failure.
     */
    public final void saveFont(@NonNull String uid, @NonNull String fontName,
                         @NonNull String fontPath) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(uid + "-font-name", fontName);
        editor.putString(uid + "-font-path", fontPath);
        editor.apply();
    }

    /**
     * Gives the view the font saved for uid. An empty path, or a file that is no font, leaves the
     * view's typeface as it is.
     */
    public final void applyFont(@NonNull String uid, @NonNull TextView view) {
        String fontPath = prefs.getString(uid + "-font-path", "");
        try {
            if (!fontPath.isEmpty()) {
                view.setTypeface(Typeface.createFromFile(fontPath));
            }
        } catch (Exception ignored) {}
    }
}
