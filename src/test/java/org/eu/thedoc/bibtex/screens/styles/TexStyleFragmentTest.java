/*
 * Drives the BibTeX style download from the screen's menu to the kept file. A loopback HTTP server
 * serves a one-item JSON style list and the CSL file it points to, and the "styles-url" preference
 * is set to that list before the screen opens. The test clicks through the style dialog's neutral
 * button and the list row, waits for the preview dialog, and checks its formatted text. The
 * preview's positive button must then write the style, byte for byte, under .styles in the files
 * folder.
 */
package org.eu.thedoc.bibtex.screens.styles;

import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openBibTex;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.viewholder.CardViewHolder;
import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Styles as the BibTeX screen reaches them: its style dialog's Download opens the style list, served
 * by a loopback server the "styles-url" setting points at; a picked style is fetched, previewed on
 * the sample entry (its page range parsed) and kept in the styles folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TexStyleFragmentTest {

    /**
     * The bibliography layout prints volume, then page after a colon, then number-of-pages inside
     * " (" and " pp.)", so the preview shows both the range and its length.
     */
    private static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<style xmlns=\"http://purl.org/net/xbiblio/csl\" class=\"in-text\" version=\"1.0\">\n"
            + "  <info><title>Pages</title><id>pages</id><updated>2024-01-01T00:00:00+00:00</updated></info>\n"
            + "  <citation><layout><text variable=\"title\"/></layout></citation>\n"
            + "  <bibliography><layout><text variable=\"volume\"/><text prefix=\":\" variable=\"page\"/>"
            + "<text prefix=\" (\" suffix=\" pp.)\" variable=\"number-of-pages\"/></layout></bibliography>\n"
            + "</style>\n";

    /**
     * Created inside the test and stopped in stop() after each test.
     */
    private HttpServer server;

    /**
     * Each context answers every request with status 200 and the UTF-8 bytes of body, and sends
     * the length in advance.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Returns "" until the latest dialog is a showing AlertDialog with a message view, so await
     * can poll it safely before the preview exists.
     */
    private static String previewText() {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return "";
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString().trim();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadedStyleIsPreviewedAndKept() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port the server
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The list's single item links back to this same server for the style file.
        serve("/styles.json", "[{\"title\":\"Pages\",\"name\":\"pages\",\"href\":\"" + base + "/pages.csl\"}]");
        serve("/pages.csl", STYLE);
        server.start();

        MainActivity main = startMain();
        // commit() writes at once, so the screen opened next already reads the loopback list
        // address.
        main.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE).edit().putString("styles-url", base + "/styles.json").commit();
        BibTexFragment bibTex = openBibTex(main, "@book{knuth84,\n  title = {The TeXbook},\n  year = {1984}\n}\n");

        // The screen's menu opens the style dialog; its Download button opens the style list.
        shadowOf(main).clickMenuItem(R.id.menu_bibtex_csl_style);
        BibTexStyleDialogFragment dialog = fragment(bibTex.getChildFragmentManager(), "bibtex-style-dialog", BibTexStyleDialogFragment.class);
        await(() -> dialog.getDialog().isShowing());
        // Runs the main thread's pending tasks so the dialog's buttons are in place before the
        // neutral (Download) button is clicked.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TexStyleFragment styles = fragment(main.getSupportFragmentManager(), "tex-style-fragment", TexStyleFragment.class);
        // Waits until the fetched list has produced its one row.
        await(() -> styles.styleView.adapter.getItemCount() == 1);

        RecyclerView list = styles.styleView.rootView.findViewById(R.id.fragment_generic_recyclerView);
        // A holder made and bound by hand gives direct access to row 0's text and card.
        CardViewHolder row = (CardViewHolder) styles.styleView.adapter.createViewHolder(list, 0);
        styles.styleView.adapter.bindViewHolder(row, 0);
        assertEquals("Pages", row.textView.getText().toString());
        row.cardView.performClick();

        // The preview formats the sample entry: pages "1629--1638" give the range and its length.
        await(() -> previewText().contains("pp."));
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = previewText();
        // En dashes are turned into hyphens before comparing; the page range 1629 to 1638 gives
        // 1638 - 1629 + 1 = 10 pages.
        assertEquals("372:1629-1638 (10 pp.)", text.replace('\u2013', '-'));

        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The kept file is named after the listed title "Pages", not the lower-case name.
        File kept = new File(main.getFilesDir(), ".styles/Pages.csl");
        // The file is written asynchronously, so the test waits until its length equals the
        // style's UTF-8 byte count before comparing the content.
        await(() -> kept.length() == STYLE.getBytes(StandardCharsets.UTF_8).length);
        assertEquals(STYLE, new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }
}
