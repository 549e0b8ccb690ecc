package org.eu.thedoc.bibtex.screens.styles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.viewholder.CardViewHolder;
import org.eu.thedoc.bibtex.screens.BibTexFragment;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    private static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<style xmlns=\"http://purl.org/net/xbiblio/csl\" class=\"in-text\" version=\"1.0\">\n"
            + "  <info><title>Pages</title><id>pages</id><updated>2024-01-01T00:00:00+00:00</updated></info>\n"
            + "  <citation><layout><text variable=\"title\"/></layout></citation>\n"
            + "  <bibliography><layout><text variable=\"volume\"/><text prefix=\":\" variable=\"page\"/>"
            + "<text prefix=\" (\" suffix=\" pp.)\" variable=\"number-of-pages\"/></layout></bibliography>\n"
            + "</style>\n";

    private HttpServer server;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/styles.json", "[{\"title\":\"Pages\",\"name\":\"pages\",\"href\":\"" + base + "/pages.csl\"}]");
        serve("/pages.csl", STYLE);
        server.start();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE).edit().putString("styles-url", base + "/styles.json").commit();
        await(() -> main.repoModel != null);
        File bib = new File(main.getCacheDir(), "refs.bib");
        Files.write(bib.toPath(), "@book{knuth84,\n  title = {The TeXbook},\n  year = {1984}\n}\n".getBytes(StandardCharsets.UTF_8));
        main.repoModel.setBibTex(Uri.fromFile(bib).toString());
        main.repoModel.setBibTexFormat("bib");
        main.onMenuItemSelected(R.id.group_actions, R.id.nav_menu_bibtex, null);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("bib-tex-fragment") instanceof BibTexFragment);
        BibTexFragment bibTex = (BibTexFragment) main.getSupportFragmentManager().findFragmentByTag("bib-tex-fragment");

        // The screen's menu opens the style dialog; its Download button opens the style list.
        shadowOf(main).clickMenuItem(R.id.menu_bibtex_csl_style);
        await(() -> bibTex.getChildFragmentManager().findFragmentByTag("bibtex-style-dialog") != null);
        BibTexStyleDialogFragment dialog = (BibTexStyleDialogFragment) bibTex.getChildFragmentManager().findFragmentByTag("bibtex-style-dialog");
        await(() -> dialog.getDialog().isShowing());
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("tex-style-fragment") instanceof TexStyleFragment);
        TexStyleFragment styles = (TexStyleFragment) main.getSupportFragmentManager().findFragmentByTag("tex-style-fragment");
        await(() -> styles.styleView.adapter.getItemCount() == 1);

        RecyclerView list = styles.styleView.rootView.findViewById(R.id.fragment_generic_recyclerView);
        CardViewHolder row = (CardViewHolder) styles.styleView.adapter.createViewHolder(list, 0);
        styles.styleView.adapter.bindViewHolder(row, 0);
        assertEquals("Pages", row.textView.getText().toString());
        row.cardView.performClick();

        // The preview formats the sample entry: pages "1629--1638" give the range and its length.
        await(() -> previewText().contains("pp."));
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = previewText();
        assertEquals("372:1629-1638 (10 pp.)", text.replace('\u2013', '-'));

        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File kept = new File(main.getFilesDir(), ".styles/Pages.csl");
        await(kept::exists);
        assertEquals(STYLE, new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }
}
