/*
 * Checks two rules of FontSyncTask against a server whose font list request always fails with
 * status 500. A forced sync must make the request and report the failure through onMessage only.
 * After a font row is inserted, an unforced sync must report false without contacting the server.
 * The requests counter proves that the server was hit only once.
 */
package org.eu.thedoc.fonts.utils;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eu.thedoc.fonts.databases.AppDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The font list sync's rules: a forced refresh reports a failed request as text; a filled table
 * makes a background sync skip the request.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSyncTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records, in order, the Booleans from onFontsUpdated and the text from onMessage.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Counts hits on the list path, since the handler runs on the server's own thread.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void forcedFailureIsReportedAndFilledTableSkipsTheRequest() throws Throwable {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/webfonts", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 response with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The address is stored before the repository is built, so every sync below uses the
        // failing server.
        context.getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE).edit()
                .putString("fonts-url", "http://127.0.0.1:" + server.getAddress().getPort() + "/webfonts").commit();
        FontRepository repository = new FontRepository(context);
        repository.addListener(new FontRepository.FontsListener() {
            @Override
            public void onFontsUpdated(boolean success) {
                results.add(success);
            }

            @Override
            public void onMessage(String message) {
                results.add(message);
            }
        });

        offMainThread(new FontSyncTask(repository, true));
        ShadowLooper.idleMainLooper();
        // The forced run's failure arrives as text that includes the status code, and
        // onFontsUpdated is not called.
        assertEquals(List.of("Font request failed .code 500"), results);

        fontdata.FontModel font = new fontdata.FontModel();
        font.family = "Inter";
        // One stored font makes the table non-empty.
        offMainThread(() -> AppDatabase.getInstance(context).getFontDao().insertAll(List.of(font)));
        offMainThread(new FontSyncTask(repository, false));
        ShadowLooper.idleMainLooper();
        // The unforced run only adds false.
        assertEquals(List.of("Font request failed .code 500", false), results);
        // The count is still one, so the second run never contacted the server.
        assertEquals(1, requests.get());
    }
}
