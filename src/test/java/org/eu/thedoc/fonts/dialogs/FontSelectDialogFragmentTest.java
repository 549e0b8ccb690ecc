/*
 * Covers the two places that pick a kept font through FontSelectDialogFragment: the markdown theme
 * editor's typeface entry, and the display settings' editor and viewer font preferences. Each test
 * writes Inter.ttf into the .fonts folder, opens the dialog from its host, binds the Inter row
 * into a hand-made holder and clicks it. The test then waits for the dialog to leave its host's
 * child fragment manager. Finally the result is checked where it ends up: in the theme model's
 * edit font, or in the typefaces of a note opened afterwards.
 */
package org.eu.thedoc.fonts.dialogs;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.openNote;
import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import app.viewholder.TextWithImageViewHolder;
import org.eu.thedoc.fonts.screens.FileSystemProviders;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The markdown theme editor's typeface entries and the display settings' editor and viewer fonts
 * pick a kept font through the font select dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSelectDialogFragmentTest {

    @Test
    public void themeEditorTypefaceIsPickedFromKeptFonts() throws Throwable {
        // Loads the file system provider list on a system class loader thread before any typeface
        // is read.
        FileSystemProviders.load();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File kept = new File(activity.getFilesDir(), ".fonts/Inter.ttf");
        // The .fonts folder may not exist yet, so it is created before the file is written.
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{0, 1, 0, 0});
        PrefsDisplayFragment display = openSettings(activity, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Clicking the markdown theme preference opens the theme list screen.
        display.onPreferenceTreeClick(display.findPreference(activity.getString(R.string.prefs_display_markdown_theme_key)));
        MarkdownThemeFragment themes = fragment(fm, "markdown-theme-fragment", MarkdownThemeFragment.class);

        // A new theme's name opens the theme editor; its editor typeface entry opens the font list.
        themes.onRenamed("Mine");
        MarkdownThemeDialogFragment editor = fragment(themes.getChildFragmentManager(), "markdown-theme-dialog", MarkdownThemeDialogFragment.class);
        // Waits for both the typeface view and the shown dialog, since the click below needs both.
        await(() -> editor.editorTypefaceText != null && editor.getDialog().isShowing());
        editor.editorTypefaceText.performClick();
        // The font dialog is hosted by the editor's child fragment manager, not the activity's.
        FontSelectDialogFragment dialog = fragment(editor.getChildFragmentManager(), "font-dialog-fragment", FontSelectDialogFragment.class);
        // Here the list holds only the kept file.
        await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 1);

        RecyclerView fontList = dialog.getDialog().findViewById(R.id.recycler_view);
        TextWithImageViewHolder pick = (TextWithImageViewHolder) dialog.adapter.createViewHolder(fontList, 0);
        dialog.adapter.bindViewHolder(pick, 0);
        pick.textView.performClick();
        // The dialog removes itself once a font is picked.
        await(() -> editor.getChildFragmentManager().findFragmentByTag("font-dialog-fragment") == null);
        // The editor stores the picked font's file path in its theme model.
        assertEquals(kept.getPath(), editor.themeModel.getEditFont());
    }

    @Test
    public void displayEditorAndViewerFontsAreTheNoteScreensFonts() throws Throwable {
        FileSystemProviders.load();
        MainActivity main = startMain();
        SettingsActivity activity = startSettings(main).get();
        File kept = new File(activity.getFilesDir(), ".fonts/Inter.ttf");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{0, 1, 0, 0});
        PrefsDisplayFragment display = openSettings(activity, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        // The same pick runs for the editor font and then the viewer font.
        for (int key : new int[]{R.string.prefs_display_font_editor_key, R.string.prefs_display_font_viewer_key}) {
            display.findPreference(activity.getString(key)).performClick();
            FontSelectDialogFragment dialog = fragment(display.getChildFragmentManager(), "font-dialog-fragment", FontSelectDialogFragment.class);
            // listed with the font the app ships
            await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 2);
            // The order of the two rows is not assumed; Inter's index is found by its title.
            int inter = dialog.adapter.getCurrentList().get(0).getTitle().equals("Inter") ? 0 : 1;
            // The holder is created with view type 0 and bound at Inter's index.
            TextWithImageViewHolder pick = (TextWithImageViewHolder) dialog.adapter.createViewHolder(dialog.getDialog().findViewById(R.id.recycler_view), 0);
            dialog.adapter.bindViewHolder(pick, inter);
            pick.textView.performClick();
            // Waiting for the dialog to close keeps the next loop pass from finding this dialog by
            // the same tag.
            await(() -> display.getChildFragmentManager().findFragmentByTag("font-dialog-fragment") == null);
        }

        // A note opened afterwards is edited and shown in the chosen font.
        NoteFragment note = openNote(main, addNote(main, "memo.md", "# Memo\n").id, true);
        // The typeface's family name is the kept file's name, Inter.ttf, for both the editor and
        // the viewer.
        assertEquals(kept.getName(), shadowOf(note.editFragment.editor.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(kept.getName(), shadowOf(note.editFragment.viewer.getTypeface()).getFontDescription().getFamilyName());
    }
}
