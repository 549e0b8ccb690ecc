package org.eu.thedoc.fonts.screens;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.fonts.databases.AppDatabase;
import org.eu.thedoc.fonts.dialogs.FontSelectDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import app.viewholder.TextWithImageViewHolder;
import fontdata.FontModel;

/**
 * The fonts job: the font screen lists the font database, a downloaded font is kept, and the font
 * select dialog picks it for the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class FontFragmentTest {

    private static FontModel font(String family) {
        FontModel font = new FontModel();
        font.family = family;
        font.variants = Collections.singletonList("regular");
        font.category = "sans-serif";
        font.files = Collections.singletonMap("regular", "https://fonts.invalid/" + family + ".ttf");
        return font;
    }

    @Test
    public void listedFontIsDownloadedKeptAndPickedForEditor() throws Throwable {
        ModuleHostActivity.loadFileSystemProviders();
        ModuleHostActivity host = Robolectric.buildActivity(ModuleHostActivity.class).setup().get();
        Context context = host;
        // A filled table means the screen's background sync makes no request.
        offMainThread(() -> AppDatabase.getInstance(context).getFontDao().insertAll(Arrays.asList(font("Inter"), font("Lato"))));

        FontFragment fragment = new FontFragment();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_generic_frameLayout, fragment, "fonts-fragment").commitNow();
        ModuleHostActivity.await(() -> fragment.fontView.adapter.getItemCount() == 2);
        assertEquals(2, fragment.fontView.adapter.getItemCount());
        assertEquals(1, fragment.fontView.keywordChips.getChildCount());

        // The preview dialog's Download hands the fetched file to the screen, which keeps it.
        File fetched = new File(context.getCacheDir(), "Inter.ttf");
        Files.write(fetched.toPath(), new byte[]{0, 1, 0, 0});
        fragment.onFontDownload(fetched);
        File kept = new File(context.getFilesDir(), ".fonts/Inter.ttf");
        ModuleHostActivity.await(kept::exists);
        assertTrue(kept.exists());

        FontSelectDialogFragment dialog = new FontSelectDialogFragment();
        Bundle args = new Bundle();
        args.putString("key-args", "editor-key");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "font-dialog-fragment");
        ModuleHostActivity.await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 1);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder row = (TextWithImageViewHolder) dialog.adapter.createViewHolder(list, 0);
        dialog.adapter.bindViewHolder(row, 0);
        row.textView.performClick();
        ModuleHostActivity.await(() -> !host.results.isEmpty());

        assertEquals(Collections.singletonList("editor-key:Inter"), host.results);
        assertEquals(kept.getPath(), context.getSharedPreferences("_fonts.prefs", Context.MODE_PRIVATE)
                .getString("editor-key-font-path", null));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("font-dialog-fragment"));
    }
}
