package org.eu.thedoc.fonts.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.viewholder.TextWithImageViewHolder;
import org.eu.thedoc.fonts.screens.FileSystemProviders;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The markdown theme editor's typeface entries pick a kept font through the font select dialog. */
@RunWith(RobolectricTestRunner.class)
public class FontSelectDialogFragmentTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void themeEditorTypefaceIsPickedFromKeptFonts() throws Throwable {
        FileSystemProviders.load();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File kept = new File(activity.getFilesDir(), ".fonts/Inter.ttf");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{0, 1, 0, 0});
        ShadowLooper.idleMainLooper();
        FragmentManager fm = activity.getSupportFragmentManager();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) fm.findFragmentByTag("settings-fragment");
        root.onPreferenceTreeClick(root.findPreference(activity.getString(R.string.prefs_group_app_display_key)));
        ShadowLooper.idleMainLooper();
        PrefsDisplayFragment display = (PrefsDisplayFragment) fm.findFragmentByTag("prefs-display-fragment");
        display.onPreferenceTreeClick(display.findPreference(activity.getString(R.string.prefs_display_markdown_theme_key)));
        await(() -> fm.findFragmentByTag("markdown-theme-fragment") instanceof MarkdownThemeFragment);
        MarkdownThemeFragment themes = (MarkdownThemeFragment) fm.findFragmentByTag("markdown-theme-fragment");

        // A new theme's name opens the theme editor; its editor typeface entry opens the font list.
        themes.onRenamed("Mine");
        await(() -> themes.getChildFragmentManager().findFragmentByTag("markdown-theme-dialog") != null);
        MarkdownThemeDialogFragment editor = (MarkdownThemeDialogFragment) themes.getChildFragmentManager().findFragmentByTag("markdown-theme-dialog");
        await(() -> editor.editorTypefaceText != null && editor.getDialog().isShowing());
        editor.editorTypefaceText.performClick();
        await(() -> editor.getChildFragmentManager().findFragmentByTag("font-dialog-fragment") != null);
        FontSelectDialogFragment dialog = (FontSelectDialogFragment) editor.getChildFragmentManager().findFragmentByTag("font-dialog-fragment");
        await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 1);

        RecyclerView fontList = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder pick = (TextWithImageViewHolder) dialog.adapter.createViewHolder(fontList, 0);
        dialog.adapter.bindViewHolder(pick, 0);
        pick.textView.performClick();
        await(() -> editor.getChildFragmentManager().findFragmentByTag("font-dialog-fragment") == null);
        assertEquals(kept.getPath(), editor.themeModel.getEditFont());
    }
}
