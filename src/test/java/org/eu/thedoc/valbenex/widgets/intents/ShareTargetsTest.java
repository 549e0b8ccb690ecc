package org.eu.thedoc.valbenex.widgets.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.screens.ShareHtmlToMarkdownConverterActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The share targets a browser's or video app's "share link" reaches: each turns the shared address
 * into the content of a new note (pages served on loopback), or hands the share on unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest {
    /**
     * The bold "flour" is the marker word: a converted page must contain its markdown form
     * "**flour**", and a bookmark note must not contain the word at all.
     */
    private static final String PAGE = "<html><head><title>Bread recipe</title></head><body>"
            + "<article><h1>Bread recipe</h1>"
            + "<p>Mix the <b>flour</b> with water and salt, then let the dough rest for an hour. "
            + "A slow rise gives the bread more flavour and a better crust, so plan ahead.</p>"
            + "<p>Bake at a high temperature until the crust is golden brown and sounds hollow "
            + "when tapped. Let it cool on a rack before slicing it.</p></article></body></html>";
    /**
     * Carries schema.org VideoObject microdata; of its properties, the test only checks that the
     * video's "name", "Kneading dough", becomes the note title.
     */
    private static final String VIDEO = "<html><body><div itemtype=\"http://schema.org/VideoObject\">"
            + "<meta itemprop=\"name\" content=\"Kneading dough\"><meta itemprop=\"videoId\" content=\"v42\">"
            + "<link itemprop=\"url\" href=\"http://127.0.0.1/watch?v=v42\">"
            + "<span itemprop=\"author\"><link itemprop=\"name\" content=\"Baker\"></span>"
            + "</div></body></html>";

    /**
     * A new server is created in each setUp and stopped in tearDown, so every test gets its own
     * port.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which url() reads back. A backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/recipe", PAGE);
        serve("/watch", VIDEO);
        server.start();
        // The bundled note formats, as the app's first start copies them.
        File formats = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".formats");
        // Files.copy with no options throws FileAlreadyExistsException if a target file already
        // exists, so the copy expects an empty .formats directory.
        formats.mkdirs();
        for (String name : RuntimeEnvironment.getApplication().getAssets().list("formats")) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("formats/" + name)) {
                Files.copy(in, new File(formats, name).toPath());
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Marks the active network as having internet capability, so any ConnectivityManager check
        // inside the activities reports a connection; the loopback server itself is reached either
        // way.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Registers a handler that answers every request under the path with status 200 and the page
     * as UTF-8 HTML. The length sent is the byte count, not the char count, which differ for
     * non-ASCII text.
     */
    private void serve(String path, String page) {
        server.createContext(path, exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The share sheet lists the target through its manifest entry. */
    private static void assertListed(Intent send, Class<? extends Activity> target) {
        // Limits the query to the app's own package and matches by class name, so this fails when
        // the target's manifest filter does not accept ACTION_SEND with text/plain.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(new Intent(send).setPackage(pkg), 0)
                .stream().anyMatch(t -> t.activityInfo.name.equals(target.getName())));
    }

    /** Shares the link to the target as a browser does and returns the screen it opens next. */
    private Intent share(Class<? extends Activity> target, String text) throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        assertListed(send, target);
        // setup() drives the activity through create, start and resume with the share intent as
        // its launch intent.
        Activity activity = Robolectric.buildActivity(target, send).setup().get();
        Intent next = null;
        // Polls at most 3000 times, 10 ms apart, for about 30 seconds in all. Each round idles the
        // main looper so that results posted back from background work can run and start the next
        // screen.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // On timeout, the failure message is the latest toast text, which surfaces any error the
        // activity showed.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        // Each target must finish itself once it has handed off to the next screen.
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void sharedPageBecomesNewNoteOfItsMarkdown() throws Exception {
        Intent next = share(ShareWebpageAddNoteActivity.class, url("/recipe"));

        assertEquals(AddNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bread recipe", next.getStringExtra("args-title"));
        String content = next.getStringExtra("args-content");
        // The content carries the page body as markdown together with the source address.
        assertTrue(content, content.contains("**flour**"));
        assertTrue(content, content.contains(url("/recipe")));
    }

    @Test
    public void sharedBookmarkBecomesNewNoteOfTitleAndLinkOnly() throws Exception {
        Intent next = share(ShareBookmarkActivity.class, url("/recipe"));

        assertEquals(AddNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bread recipe", next.getStringExtra("args-title"));
        String content = next.getStringExtra("args-content");
        assertTrue(content, content.contains(url("/recipe")));
        // A bookmark keeps only the title and the link, so no body text may appear.
        assertFalse(content, content.contains("flour"));
    }

    @Test
    public void sharedVideoBecomesNewNoteOfItsDetails() throws Exception {
        Intent next = share(ShareVideoActivity.class, url("/watch?v=v42"));

        assertEquals(AddNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Kneading dough", next.getStringExtra("args-title"));
    }

    @Test
    public void copyOnlyHandsTheShareOnWithoutAddingANote() throws Exception {
        // Plain text that is not an address, so the share is handed on as it is.
        Intent next = share(ShareAndCopyOnlyActivity.class, "call Bob");

        assertEquals(ShareAndAddNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("call Bob", next.getStringExtra(Intent.EXTRA_TEXT));
        // The default is true, so this passes only if the extra is present and explicitly false.
        assertFalse(next.getBooleanExtra("intent-args-add-note-boolean", true));
    }

    @Test
    public void htmlToMarkdownShowsThePageAndOpensItsMarkdownInTheViewer() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url("/recipe"));
        assertListed(send, ShareHtmlToMarkdownConverterActivity.class);
        ShareHtmlToMarkdownConverterActivity activity = Robolectric.buildActivity(ShareHtmlToMarkdownConverterActivity.class, send).setup().get();
        // Idling commits the fragment transaction, so the fragment exists and its WebView has been
        // asked to load.
        ShadowLooper.idleMainLooper();
        ShareHtmlToMarkdownConverterFragment page = (ShareHtmlToMarkdownConverterFragment)
                activity.getSupportFragmentManager().findFragmentByTag("share-webpage-fragment");
        // Under Robolectric the WebView renders nothing; its shadow only records the last URL
        // loaded.
        assertEquals(url("/recipe"), shadowOf(page.webView).getLastLoadedUrl());

        // The page's script answers the convert button through the bridge.
        page.processHtml(url("/recipe"), PAGE, "Bread recipe");
        Intent viewer = null;
        // Uses the same 30-second polling as share(), waiting for the viewer to be started.
        for (int i = 0; i < 3000 && viewer == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            viewer = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer intent's data is a file URI; the file it names is read back as UTF-8.
        String markdown = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(markdown, markdown.contains("**flour**"));
        assertTrue(markdown, markdown.contains(url("/recipe")));
    }
}
