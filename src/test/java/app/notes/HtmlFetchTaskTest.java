/*
 * Tests fetching a web page and converting it to markdown. One test drives the whole share flow: a
 * plain-text share intent carrying the page address starts the copy-content screen, which fetches
 * the page and then starts the append screen with the markdown. The other test runs HtmlFetchTask
 * directly on the presenter's executor with a recording listener. It checks that an HTTP error
 * arrives as a message and not as a conversion. Before each test a local HTTP server starts
 * serving the page, and the faked network state reports internet access.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.eu.thedoc.valbenex.widgets.intents.ProcessTextAppendActivity;
import org.eu.thedoc.valbenex.widgets.intents.ShareWebpageCopyContentActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class HtmlFetchTaskTest {
    /**
     * Only the article holds the content the tests look for. The nav links and the footer surround
     * it, and the footer text must not reach the markdown.
     */
    private static final String PAGE = "<html><head><title>Bread recipe</title></head><body>"
            + "<nav><a href='/'>Home</a> <a href='/about'>About</a></nav>"
            + "<article><h1>Bread recipe</h1>"
            + "<p>Mix the <b>flour</b> with water and salt, then let the dough rest for an hour. "
            + "A slow rise gives the bread more flavour and a better crust, so plan ahead.</p>"
            + "<p>Bake at a high temperature until the crust is golden brown and sounds hollow "
            + "when tapped. Let it cool on a rack before slicing it.</p>"
            + "<ul><li>500 g flour</li><li>350 g water</li></ul></article>"
            + "<footer>Copyright</footer></body></html>";

    private HttpServer server;
    private Context context;
    /**
     * Each conversion is stored as a two-element array of title and markdown.
     */
    private final List<String[]> converted = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /recipe has a handler, so the JDK server answers any other path, such as /missing,
        // with 404.
        server.createContext("/recipe", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length passed is the byte count of the UTF-8 body, so the response goes out with
            // a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is given the internet capability, so code that checks connectivity
        // sees a connected device.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void fetch(String url) throws Exception {
        HtmlConverterPresenter presenter = new HtmlConverterPresenter(context);
        HtmlConverterPresenter.ConvertListener listener = new HtmlConverterPresenter.ConvertListener() {
            @Override
            public void onConverted(String title, String markdown) {
                converted.add(new String[]{title, markdown});
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }
        };
        // As the share screens start it: on the worker pool, with the result posted to the main thread.
        presenter.executor.submit(new HtmlFetchTask(presenter, url, true, listener)).get();
        // The listener calls are posted to the main looper, so they only run once it is idled
        // here.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sharedPageLinkBecomesMarkdownOfItsArticle() throws Exception {
        // A browser shares the page's address to the "copy content" share target.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:" + server.getAddress().getPort() + "/recipe");
        ShareWebpageCopyContentActivity target = Robolectric.buildActivity(ShareWebpageCopyContentActivity.class, share).setup().get();
        Intent next = null;
        // Polls for up to 3000 × 10 ms = 30 s until the screen starts its next activity. Each pass
        // idles the main looper so posted results run.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = shadowOf(target).getNextStartedActivity();
        }

        // The markdown goes on to the append-to-note screen.
        assertEquals(ProcessTextAppendActivity.class.getName(), next.getComponent().getClassName());
        String markdown = next.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        assertTrue(markdown, markdown.contains("**flour**"));
        assertTrue(markdown, markdown.contains("500 g flour"));
        // The footer outside the article is dropped.
        assertTrue(markdown, !markdown.contains("Copyright"));
    }

    @Test
    public void aFailedRequestIsReportedAsAMessage() throws Exception {
        fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/missing");

        assertEquals(0, converted.size());
        assertEquals(1, messages.size());
        // The message includes the HTTP status code of the failed request.
        assertTrue(messages.get(0), messages.get(0).contains("404"));
    }
}
