/*
 * Follows a font from download to use. A loopback server serves a list in a webfonts-style JSON
 * shape (Lato, then Inter) and Inter's file, and the "fonts-url" preference points at the list.
 * The downloader screen lists both fonts. A click on Inter opens a preview whose positive button
 * writes the file into .fonts. After going back, the editor font preference opens the select
 * dialog, and picking Inter stores its path and name in the light theme's editor font preferences.
 */
package org.eu.thedoc.fonts.screens;

import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.eu.thedoc.fonts.dialogs.FontDialogFragment;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import androidx.fragment.app.FragmentManager;
import app.viewholder.CardViewHolder;
import app.viewholder.TextWithImageViewHolder;

/**
 * The fonts job from the display settings: the font downloader lists the font list a loopback
 * server serves (the "fonts-url" setting points at it), a font is downloaded, previewed and kept,
 * and the editor font entry's select dialog picks it.
 */
@RunWith(RobolectricTestRunner.class)
public class FontFragmentTest {

    /**
     * Created in the test and stopped in stop() after each test.
     */
    private HttpServer server;

    /**
     * Every request to path gets status 200 and the given bytes, with their length sent in
     * advance.
     */
    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Builds one font item with a single "regular" variant whose file is the given URL.
     */
    private static String font(String family, String file) {
        return "{\"family\":\"" + family + "\",\"variants\":[\"regular\"],\"category\":\"sans-serif\","
                + "\"files\":{\"regular\":\"" + file + "\"}}";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void listedFontIsDownloadedKeptAndPickedForEditor() throws Throwable {
        FileSystemProviders.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only Inter's file is served; Lato is listed but never fetched.
        serve("/webfonts", ("{\"items\":[" + font("Lato", base + "/Lato.ttf") + "," + font("Inter", base + "/Inter.ttf") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        serve("/Inter.ttf", new byte[]{0, 1, 0, 0});
        server.start();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; commit() makes the address visible before the settings screen
        // reads it.
        activity.getSharedPreferences("_fonts.prefs", 0).edit().putString("fonts-url", base + "/webfonts").commit();
        PrefsDisplayFragment display = openSettings(activity, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        FragmentManager fm = activity.getSupportFragmentManager();

        display.onPreferenceTreeClick(display.findPreference(activity.getString(R.string.prefs_display_font_downloader_key)));
        FontFragment fonts = fragment(fm, "fonts-fragment", FontFragment.class);
        await(() -> fonts.fontView.adapter.getItemCount() == 2);

        RecyclerView list = fonts.fontView.rootView.findViewById(R.id.fragment_generic_recyclerView);
        CardViewHolder row = (CardViewHolder) fonts.fontView.adapter.createViewHolder(list, 0);
        fonts.fontView.adapter.bindViewHolder(row, 0);
        // Row 0 shows Inter even though the served list names Lato first.
        assertEquals("Inter", row.textView.getText().toString());
        // Clicking the card fetches Inter's file and opens its preview.
        row.cardView.performClick();

        // The fetched file is previewed; the preview's Download keeps it in the fonts folder.
        FontDialogFragment preview = fragment(fonts.getChildFragmentManager(), "FONT-FRAGMENT", FontDialogFragment.class);
        await(() -> preview.getDialog() != null && preview.getDialog().isShowing());
        ((AlertDialog) preview.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File kept = new File(activity.getFilesDir(), ".fonts/Inter.ttf");
        // The file is written asynchronously, so the test waits until it exists.
        await(kept::exists);

        // Back on the display settings, the editor font entry opens the select dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(() -> display.isResumed());
        display.onPreferenceTreeClick(display.findPreference(activity.getString(R.string.prefs_display_font_editor_key)));
        FontSelectDialogFragment dialog = fragment(display.getChildFragmentManager(), "font-dialog-fragment", FontSelectDialogFragment.class);
        // Only the downloaded Inter file is listed here.
        await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 1);
        RecyclerView fontList = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder pick = (TextWithImageViewHolder) dialog.adapter.createViewHolder(fontList, 0);
        dialog.adapter.bindViewHolder(pick, 0);
        pick.textView.performClick();
        await(() -> display.getChildFragmentManager().findFragmentByTag("font-dialog-fragment") == null);

        // The pick is stored as two light-theme preferences: the file path and the family name.
        assertEquals(kept.getPath(), display.prefsHelper.getString(activity.getString(R.string.prefs_theme_light_editor_font_path), ""));
        assertEquals("Inter", display.prefsHelper.getString(activity.getString(R.string.prefs_theme_light_editor_font_name), ""));
        // The select dialog lives in the display fragment's child manager and never in the
        // activity's.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("font-dialog-fragment"));
    }
}
