package org.eu.thedoc.valbenex.utils.tasks.snippets;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.AppMetaDatabaseClient;

import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The text-snippets dialog's import of a picked JSON file into the snippets table.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSnippetsTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> runImport(ExportSnippetsManager manager, Uri uri, NotificationDao dao) throws Throwable {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        manager.addListener(new ExportSnippetsManager.ExportListener() {
            @Override
            public void onExportStarted() {
                heard.add("done");
            }

            @Override
            public void onExported(File file) {
                heard.add("exported");
            }

            @Override
            public void onMessage(String message) {
                heard.add(message);
            }
        });
        offMainThread(new ImportSnippetsTask(manager, context, uri, dao));
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return heard;
    }

    @Test
    public void pickedSnippetsAreAddedAndABrokenFileIsReported() throws Throwable {
        AppMetaDatabaseClient.instance = null;
        NotificationDao[] dao = new NotificationDao[1];
        int[] before = new int[1];
        offMainThread(() -> {
            dao[0] = AppMetaDatabaseClient.getInstance(context).database.getButtonDao();
            before[0] = dao[0].getAll().size();
        });

        File file = new File(context.getCacheDir(), "snippets.json");
        Files.write(file.toPath(), new Gson().toJson(List.of(new StringPairModel(";sig", "Kind regards")))
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("done"), runImport(new ExportSnippetsManager(), Uri.fromFile(file), dao[0]));
        offMainThread(() -> {
            assertEquals(before[0] + 1, dao[0].getAll().size());
            assertEquals("Kind regards", dao[0].findByName(";sig").second);
        });

        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        List<String> heard = runImport(new ExportSnippetsManager(), Uri.fromFile(file), dao[0]);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("JsonSyntaxException"));
        offMainThread(() -> assertEquals(before[0] + 1, dao[0].getAll().size()));
    }
}
