/*
 * Copies the stored light or dark theme preferences into the active display keys and font
 * settings. It also produces a zero-context unified diff of two texts and parses JSON text into a
 * Gson tree. The theme copy chooses its branch from the passed mode or, when the follow-system
 * preference is set, from the device night mode. The JSON helpers are layered: `parseJsonString`
 * wraps the text in a reader and relies on `parseJsonReader` for the actual parse. It then adds an
 * end-of-document check and maps exceptions.
 */
package nativecrash;

import android.content.Context;
import android.content.res.Configuration;

import com.github.difflib.DiffUtils;
import com.github.difflib.UnifiedDiffUtils;
import com.github.difflib.algorithm.myers.MeyersDiff;
import com.github.difflib.patch.Patch;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.fonts.utils.FontPrefs;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import app.markdown.editor.EditorTextUtils;

public final class CryptoAndDiffUtils
{
    private static final String SELECTED_MARKDOWN_THEME_MODEL = "selected_markdown_theme";




    /**
     * `nightMode` 0 selects the light values and 1 the dark values; any other value changes
     * nothing unless the follow-system preference overrides it. For example, with the system
     * preference on and a `uiMode` whose night bits equal `UI_MODE_NIGHT_YES`, the passed value is
     * replaced by 1 and the dark branch runs.
     */
    public static void applyThemeFromPrefs(Context mContext, AppPreferences appPreferences, int nightMode) {
        if(appPreferences.getBoolean(mContext.getString(R.string.prefs_display_theme_system_key))) {
            // Just check if system is in dark mode
            int systemNightMode = mContext.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (systemNightMode == Configuration.UI_MODE_NIGHT_YES) {
                nightMode = 1;
            } else {
                nightMode = 0;
            }
        }

        // Light branch: each light-specific setting is read and written to the shared active key,
        // so the light and dark branches write the same keys and the last call decides what is
        // active.
        if (nightMode == 0){
            FontPrefs fontPrefs = new FontPrefs(mContext);

            // Accent, toolbar and surface fall back to the string "0" when the light value is
            // unset.
            String accentPref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_light_accent_color),
                    String.valueOf(0));
            String toolbarPref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_light_toolbar_color),
                    String.valueOf(0));
            String surfacePref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_light_surface_color),
                    String.valueOf(0));

            String editorFontNamePref = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_editor_font_name));
            String editorFontPathPref = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_editor_font_path));

            String viewerFontNamePref = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_viewer_font_name));
            String viewerFontPathPref = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_viewer_font_path));

            String markdownTheme = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_markdown_theme_name));
            String markdownThemeModelName = appPreferences.getString(mContext.getString(R.string.prefs_theme_light_markdown_theme_model));

            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_accent_key), accentPref);
            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_toolbar_key), toolbarPref);
            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_surface_key), surfacePref);

            // Both fonts are written under fixed keys, so each call replaces the fonts saved by
            // the previous one.
            fontPrefs.saveFont("viewer-key", viewerFontNamePref, viewerFontPathPref);
            fontPrefs.saveFont("editor-key", editorFontNamePref, editorFontPathPref);

            // The markdown theme is copied only when both its name and model name contain
            // non-whitespace text; otherwise the currently active markdown theme is left as it
            // was.
            if (hasNonWhitespace(markdownTheme)) {
                if(hasNonWhitespace(markdownThemeModelName)) {
                    appPreferences.putString(mContext.getString(R.string.prefs_display_markdown_theme_key), markdownTheme);
                    appPreferences.putString(SELECTED_MARKDOWN_THEME_MODEL, markdownThemeModelName);
                }
            }
        } else if (nightMode == 1) {
            FontPrefs fontPrefs = new FontPrefs(mContext);

            String accentPref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_dark_accent_color),
                    String.valueOf(0));
            String toolbarPref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_dark_toolbar_color),
                    String.valueOf(0));
            // Unlike the light branch, the dark surface falls back to "1" rather than "0".
            String surfacePref = appPreferences.getString(
                    mContext.getString(R.string.prefs_theme_dark_surface_color),
                    String.valueOf(1));

            String editorFontNamePref = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_editor_font_name));
            String editorFontPathPref = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_editor_font_path));

            String viewerFontNamePref = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_viewer_font_name));
            String viewerFontPathPref = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_viewer_font_path));

            String markdownTheme = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_markdown_theme_name));
            String markdownThemeModelName = appPreferences.getString(mContext.getString(R.string.prefs_theme_dark_markdown_theme_model));

            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_accent_key), accentPref);
            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_toolbar_key), toolbarPref);
            appPreferences.putString(mContext.getString(R.string.prefs_display_theme_surface_key), surfacePref);

            fontPrefs.saveFont("viewer-key", viewerFontNamePref, viewerFontPathPref);
            fontPrefs.saveFont("editor-key", editorFontNamePref, editorFontPathPref);

            if (hasNonWhitespace(markdownTheme)) {
                if(hasNonWhitespace(markdownThemeModelName)) {
                    appPreferences.putString(mContext.getString(R.string.prefs_display_markdown_theme_key), markdownTheme);
                    appPreferences.putString(SELECTED_MARKDOWN_THEME_MODEL, markdownThemeModelName);
                }
            }
        }
    }

    // True if the text contains at least one non-whitespace code point
    private static boolean hasNonWhitespace(String text) {
        // Walks by code point, stepping two chars over a surrogate pair, so a supplementary
        // character is tested as one unit. For example, " \t" gives false, " a" gives true and an
        // empty string gives false.
        int length = text.length();
        int codePoint;
        for (int i = 0; i < length; i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) {
                return true;
            }
        }
        return false;
    }

    public static String unifiedDiff(String original, String revised){
        // `\R` matches any line break, including `\r\n` as one break, and limit -1 keeps trailing
        // empty strings; so "a\nb\n" becomes ["a", "b", ""] and a final newline shows up as an
        // extra empty line.
        List<String> oList = Arrays.asList(original.split("\\R", -1));
        List<String> rList = Arrays.asList(revised.split("\\R", -1));

        // Computes the edit script with the Myers algorithm over whole lines.
        Patch<String> patch = DiffUtils.diff(oList, rList, new MeyersDiff<>());

        // Deltas whose source ranges touch or overlap go into the same hunk; no context lines.
        List<String> unifiedDiff = UnifiedDiffUtils.generateUnifiedDiff("old", "new", oList, patch, 0);

        // The hunk lines, starting with "--- old" and "+++ new" headers, are joined with '\n'
        // whatever line breaks the inputs used.
        return EditorTextUtils.joinLines(unifiedDiff, false, '\n');
    }









    /**
     * A reader in `LEGACY_STRICT` mode is switched to `LENIENT` only for this parse; other
     * strictness settings are left as they are. The finally block restores the caller's setting
     * even when parsing throws.
     */
    public static JsonElement parseJsonReader(JsonReader reader) {
        Strictness strictness = reader.getStrictness();
        if (strictness == Strictness.LEGACY_STRICT) {
            reader.setStrictness(Strictness.LENIENT);
        }
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError | OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setStrictness(strictness);
        }
    }

    public static JsonElement parseJsonString(String json) {
        StringReader jsonReader = new StringReader(json);
        
        {
            try {
                JsonReader reader = new JsonReader(jsonReader);
                JsonElement element = parseJsonReader(reader);
                element.getClass();
                // Unless the element is JSON null, any token after it makes the parse fail.
                if (!(element instanceof JsonNull)) {
                    // This peek runs after `parseJsonReader` has restored the reader's strictness,
                    // so a trailing value either yields a token other than `END_DOCUMENT` or
                    // raises `MalformedJsonException`; both end in `JsonSyntaxException`.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException("Did not consume the entire document.");
                    } else {
                        return element;
                    }
                } else {
                    return element;
                }
            } catch (MalformedJsonException | NumberFormatException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }

        }
    }

}
