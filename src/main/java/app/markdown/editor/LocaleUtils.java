/*
 * Applies a language tag as the app's locale. On Android 13 and later it uses AppCompat's per-app
 * locale API, and on older versions it rewrites resource configurations.
 */
package app.markdown.editor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import timber.log.Timber;

import java.util.Locale;

public final class LocaleUtils {

    public static void setLocale(final Context ctx, String language) {
        // "system" becomes an empty tag. On API 33 and above, an empty tag clears the per-app
        // locale so the system language applies; below that, the empty tag falls back to "en".
        if (language.equals("system")) language = "";
        // On API 33 and above the tag list goes to AppCompatDelegate.setApplicationLocales and the
        // legacy path below is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                var locale = LocaleListCompat.forLanguageTags(language);
                AppCompatDelegate.setApplicationLocales(locale);
            } catch (Exception e) {
                Timber.e(e);
            }
            return;
        }
        if (language.isEmpty()) language = "en";
        Resources resources = ctx.getResources();
        Configuration conf = resources.getConfiguration();
        // The tag is split at its first hyphen: "pt-BR" gives language "pt" and country "BR", and
        // "zh-Hant-TW" gives "zh" with "Hant-TW" as the country.
        String countryCode = language.contains("-") ? language.substring(language.indexOf("-") + 1) : "";
        String languageCode = language.contains("-") ? language.substring(0, language.indexOf("-")) : language;
        final Locale locale = new Locale(languageCode, countryCode);
        conf.setLocale(locale);
        conf.setLocales( new android.os.LocaleList(locale));
        // The Context returned here is discarded. The locale takes effect through
        // updateConfiguration on both this context's resources and the application's.
        ctx.createConfigurationContext(conf);
        DisplayMetrics displays = resources.getDisplayMetrics();
        resources.updateConfiguration(conf, displays);
        Resources ap = ctx.getApplicationContext().getResources();
        DisplayMetrics apm = ap.getDisplayMetrics();
        Configuration apc = ap.getConfiguration();
        apc.setLocale(locale);
        apc.setLocales( new android.os.LocaleList(locale));
        ctx.getApplicationContext().createConfigurationContext(apc);
        ap.updateConfiguration(apc, apm);
    }
}
