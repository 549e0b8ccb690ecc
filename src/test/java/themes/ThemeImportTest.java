package themes;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;

import androidx.paging.PagingSource;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The markdown-theme screen's import (picked JSON files) and its theme list (name filter, order).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeImportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Uri themeFile(String fileName, String json) throws Exception {
        File file = new File(context.getCacheDir(), fileName);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private static String theme(String name) {
        MarkdownStyle style = new MarkdownStyle();
        style.setName(name);
        return new Gson().toJson(style);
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

    /** Runs an import and returns what the presenter's listeners heard. */
    private static List<String> runImport(ImportTask task) throws Throwable {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        task.callback.addListener(new ThemeImportPresenter.ImportCallback() {
            @Override
            public void onImported() {
                heard.add("imported");
            }

            @Override
            public void onMessage(String message) {
                heard.add(message);
            }
        });
        offMainThread(task);
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return heard;
    }

    @Test
    public void importedThemesAreListedByNameFilterInBothOrdersAndAnEmptyFileIsRefused() throws Throwable {
        AppMetaDatabaseClient.instance = null;
        AppMetaDatabase[] db = new AppMetaDatabase[1];
        offMainThread(() -> db[0] = AppMetaDatabaseClient.getInstance(context).database);
        List<Uri> picked = List.of(themeFile("night.json", theme("Night")),
                themeFile("dawn.json", theme("Dawn")), themeFile("midnight.json", theme("Midnight")));

        assertEquals(List.of("imported"), runImport(new ImportTask(picked, new ThemeImportPresenter(context), db[0])));

        ThemeSearch search = new ThemeSearch();
        search.modelDao = db[0].getMarkdownDao();
        search.criteria = "night";
        search.reverse = Boolean.FALSE;
        offMainThread(() -> {
            try {
                assertEquals(List.of("Midnight", "Night"), names(search));
                search.reverse = Boolean.TRUE;
                assertEquals(List.of("Night", "Midnight"), names(search));
                search.criteria = "";
                assertEquals(3, names(search).size());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // the list refuses to load before the screen has set the order
        search.reverse = null;
        assertThrows(IllegalStateException.class, () -> new ThemeQuery(search).invoke());

        Uri empty = themeFile("empty.json", "");
        List<String> heard = runImport(new ImportTask(List.of(empty), new ThemeImportPresenter(context), db[0]));
        assertEquals(List.of("File is Empty " + empty, "Can't import all files 0/1"), heard);
    }
}
