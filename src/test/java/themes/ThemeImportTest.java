/*
 * Exercises the markdown-theme screen's import end to end through SettingsActivity, and its paging
 * query on its own. The screen test navigates with the AppStart helpers, answers the file picker
 * with a ClipData of two theme files, then polls the adapter's snapshot until both names appear.
 * The query test fills the theme table, sets ThemeSearch's criteria and order, and loads one page
 * from the PagingSource that ThemeQuery builds.
 */
package themes;

import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.openSettings;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.paging.PagingSource;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The markdown-theme screen's import (Settings, Display, Markdown theme, menu Import, picked JSON
 * files) and its theme list (name filter, order).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeImportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the JSON to the cache directory and returns a file uri, the form the picker result
     * carries.
     */
    private Uri themeFile(String fileName, String json) throws Exception {
        File file = new File(context.getCacheDir(), fileName);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /**
     * Only the name is set; every other style field keeps its default.
     */
    private static MarkdownStyle theme(String name) {
        MarkdownStyle style = new MarkdownStyle();
        style.setName(name);
        return style;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> names(ThemeSearch search) throws InterruptedException {
        PagingSource source = new ThemeQuery(search).invoke();
        Object page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 20, false), continuation));
        List<String> names = new ArrayList<>();
        for (Object style : ((PagingSource.LoadResult.Page) page).getData()) {
            names.add(((MarkdownStyle) style).getName());
        }
        return names;
    }

    /**
     * Reads only what the adapter currently holds, so names appear once paging has delivered them.
     */
    private static List<String> listed(MarkdownThemeFragment screen) {
        List<String> names = new ArrayList<>();
        for (MarkdownStyle style : screen.viewMVC.adapter.snapshot().getItems()) {
            names.add(style.getName());
        }
        return names;
    }

    @Test
    public void themesPickedFromTheThemeScreensImportMenuAreListed() throws Exception {
        // Settings as the drawer opens it, then Display and its markdown-theme entry.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat display = openSettings(settings, R.string.prefs_group_app_display_key, "prefs-display-fragment", PreferenceFragmentCompat.class);
        // Clicks the markdown-theme entry as a tap would; the idle lets the fragment transaction
        // commit before the tag lookup.
        display.onPreferenceTreeClick(display.findPreference(settings.getString(R.string.prefs_display_markdown_theme_key)));
        ShadowLooper.idleMainLooper();
        MarkdownThemeFragment screen = (MarkdownThemeFragment) settings.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");

        // The import menu item opens the file picker; two theme files come back.
        assertEquals("Import", clickMenu(settings, R.id.menu_fragment_theme_import).getTitle().toString());
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The two files travel as ClipData items, the multiple-selection form of a picker result,
        // rather than as the intent's data.
        ClipData clip = ClipData.newRawUri("", themeFile("lagoon.json", new Gson().toJson(theme("Lagoon"))));
        clip.addItem(new ClipData.Item(themeFile("meadow.json", new Gson().toJson(theme("Meadow")))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // receiveResult hands the result to the activity's result handling, which starts the
        // import.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, picked);

        // Polls for up to 2000 rounds of 10 ms, about 20 seconds, idling the looper each time so
        // loaded pages reach the adapter.
        for (int i = 0; i < 2000 && !listed(screen).containsAll(List.of("Lagoon", "Meadow")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(listed(screen).toString(), listed(screen).containsAll(List.of("Lagoon", "Meadow")));
    }

    @Test
    public void themeListFiltersByNameInBothOrdersAndNeedsAnOrder() throws Throwable {
        AppMetaDatabaseClient.instance = null;
        ThemeSearch search = new ThemeSearch();
        offMainThread(() -> {
            AppMetaDatabase db = AppMetaDatabaseClient.getInstance(context).database;
            // The DAO is set on the search inside the same block that fills the table.
            search.modelDao = db.getMarkdownDao();
            for (String name : List.of("Night", "Dawn", "Midnight")) {
                db.getMarkdownDao().insert(theme(name));
            }
        });
        // "night" matches Night and Midnight but not Dawn, whatever the case; reverse false lists
        // Midnight before Night and true lists them the other way round, as in name order.
        search.criteria = "night";
        search.reverse = Boolean.FALSE;
        offMainThread(() -> {
            try {
                assertEquals(List.of("Midnight", "Night"), names(search));
                search.reverse = Boolean.TRUE;
                assertEquals(List.of("Night", "Midnight"), names(search));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // the list refuses to load before the screen has set the order
        search.reverse = null;
        // invoke is expected to throw IllegalStateException while reverse is still null, before
        // any page is loaded.
        assertThrows(IllegalStateException.class, () -> new ThemeQuery(search).invoke());
    }
}
