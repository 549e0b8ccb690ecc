/*
 * Covers the markdown theme screen: creating a theme through its name dialog and editing it,
 * previewing a theme with the sample note and selecting it, editing from a card's menu, and
 * deleting and resetting the bundled themes. The first test opens the screen directly through the
 * args-fragment extra. The others reach it from a started main activity through settings and the
 * display group, in openThemesWithANewTheme. Dialogs are nested, and each is found by tag in the
 * child fragment manager of the fragment or dialog that showed it, after idling the looper or
 * awaiting it. Saved themes are checked by querying the markdown style DAO inside OnWorker.run.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openSettings;
import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import app.testing.AppStart;
import app.viewholder.CardViewHolder;

import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.LinkSpan;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownStyleDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeHeadingDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.eu.thedoc.valbenex.utils.tasks.sync.OnWorker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Markdown themes, opened as the notes list's menu opens them: a new theme, its editor and its heading sizes. */
@RunWith(RobolectricTestRunner.class)
public class MarkdownThemeFragmentTest {

    @Test
    public void aNewThemeOpensItsEditorWhoseColourPickerSetsTheTextColour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra("args-fragment", "markdown-theme-fragment")).setup().get();
        ShadowLooper.idleMainLooper();
        // Building with setup and idling the looper once is enough for the fragment named in the
        // intent's extra to be attached under the same tag.
        MarkdownThemeFragment themes = (MarkdownThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");

        // The add button first asks for a name; confirming Paper creates the theme and opens its
        // editor dialog later, hence the await on the tag rather than a single idle.
        themes.viewMVC.fab.performClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment name = (EditorDialogFragment) themes.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        name.editText.setText("Paper");
        ((AlertDialog) name.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> themes.getChildFragmentManager().findFragmentByTag("markdown-theme-dialog") != null);
        MarkdownThemeDialogFragment theme = (MarkdownThemeDialogFragment) themes.getChildFragmentManager().findFragmentByTag("markdown-theme-dialog");
        assertEquals("Paper", theme.themeModel.getName());

        // The picker's choice comes back to the theme being edited.
        theme.dialogView.findViewById(R.id.tvTextColor).performClick();
        ShadowLooper.idleMainLooper();
        ColorPickerDialogFragment picker = (ColorPickerDialogFragment) theme.getChildFragmentManager().findFragmentByTag("color-picker-dialog");
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The picker's positive button hands back its current colour, which the editor stores as a
        // # followed by the envelope's hex code.
        assertEquals("#" + picker.colorPickerView.getColorEnvelope().getHexCode(), theme.themeModel.getTextColor());

        // The heading sizes dialog starts from the default multipliers (up to 2.0) and hands the
        // sliders back to the theme when it is cancelled.
        theme.dialogView.findViewById(R.id.tvHeadingSizes).performClick();
        ShadowLooper.idleMainLooper();
        MarkdownThemeHeadingDialogFragment sizes = (MarkdownThemeHeadingDialogFragment) theme.getChildFragmentManager().findFragmentByTag("markdown-theme-heading-dialog");
        // The first heading's slider starts at 2, the largest default multiplier.
        assertEquals(2f, sizes.headingSlider1.getValue(), 0f);
        sizes.headingSlider6.setValue(0.5f);
        sizes.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Index 5 of the multipliers belongs to the sixth heading, the one the sixth slider set.
        assertEquals(0.5f, theme.themeModel.getHeadingSizeMultipliers()[5], 0f);

        // Saving (the editor's positive button) stores the edited theme.
        theme.themeModel.setTextColor("#123456");
        ((AlertDialog) theme.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The DAO is reached through the fragment's composition, its note repository and that
        // repository's meta database.
        MarkdownStyleDao dao = themes.getComposition().getNoteRepository().getMetaDatabase().getMarkdownDao();
        await(() -> {
            try {
                // Database reads run through OnWorker.run; an exception from it is turned into
                // false, so await sees the theme as not saved yet instead of the test failing
                // there.
                return OnWorker.run(() -> dao.getAll().stream().anyMatch(t -> "Paper".equals(t.getName()) && "#123456".equals(t.getTextColor())));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Settings, display, markdown theme, which lists the bundled themes; a theme made by a long press
     * on the add button; the card of the named theme (null: the first).
     */
    private static CardViewHolder openThemesWithANewTheme(SettingsActivity activity, String name) throws Exception {
        // Each step waits on the one before: the display group must be open before its theme
        // preference is clicked, and the bundled Dark and Light themes must be listed before the
        // count is taken.
        PrefsDisplayFragment display = openSettings(activity, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        display.findPreference(activity.getString(R.string.prefs_display_markdown_theme_key)).performClick();
        MarkdownThemeFragment themes = fragment(activity.getSupportFragmentManager(), "markdown-theme-fragment", MarkdownThemeFragment.class);
        await(() -> listed(themes).containsAll(List.of("Dark", "Light")));
        int bundled = themes.viewMVC.adapter.getItemCount();
        // A long press on the add button creates a theme with no name dialog, so the list grows by
        // exactly one.
        themes.viewMVC.fab.performLongClick();
        await(() -> themes.viewMVC.adapter.getItemCount() == bundled + 1);
        // indexOf gives -1 when name is null or not listed, and Math.max turns that into row 0; a
        // name at index 2 gives row 2.
        return (CardViewHolder) AppStart.shownRow(themes.viewMVC.rootView.findViewById(R.id.fragment_generic_recyclerView), Math.max(0, listed(themes).indexOf(name)));
    }

    private static List<String> listed(MarkdownThemeFragment themes) {
        // Names come from the adapter's current snapshot in list order, so tests can compare the
        // list or find a row's position.
        return themes.viewMVC.adapter.snapshot().getItems().stream().map(MarkdownStyle::getName).toList();
    }

    /** The colour the text's first link is painted in. */
    private static int linkColour(Spanned text) {
        // updateDrawState sets the paint's colour from the first link span, so reading the fresh
        // paint afterwards gives the link's colour; text with no link span throws on index 0.
        TextPaint paint = new TextPaint();
        text.getSpans(0, text.length(), LinkSpan.class)[0].updateDrawState(paint);
        return paint.getColor();
    }

    private static TextView textIn(View view) {
        // Depth-first search for the first TextView whose text is Spanned and non-empty; returns
        // null when no view in the tree matches.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && ((TextView) view).length() > 0) return (TextView) view;
        // The loop runs only for ViewGroups, so any other view that failed the test above ends
        // here with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aCardPreviewsTheSampleNoteInItsThemeAndSelectMakesItTheNotesTheme() throws Exception {
        MainActivity main = AppStart.startMain();
        SettingsActivity activity = AppStart.startSettings(main).get();
        CardViewHolder card = openThemesWithANewTheme(activity, null);
        MarkdownThemeFragment themes = (MarkdownThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");
        // Tapping the card opens a preview dialog whose style controller holds the theme being
        // previewed.
        AppStart.tap(card.cardView);
        MarkdownStyleDialogFragment preview = fragment(themes.getChildFragmentManager(), "markdown-style-dialog-fragment", MarkdownStyleDialogFragment.class);
        MarkdownStyle theme = preview.styleController.model;

        // The sample note is rendered in the theme's colours.
        View page = preview.getDialog().getWindow().getDecorView();
        // The sample text is awaited, since the window may not yet hold a non-empty Spanned text
        // when the dialog first shows.
        await(() -> textIn(page) != null);
        Spanned sample = (Spanned) textIn(page).getText();
        int title = sample.toString().indexOf("Index");
        // The sample must contain Index with a heading span on its first character; the whole
        // sample text is the failure message.
        assertTrue(sample.toString(), title >= 0 && sample.getSpans(title, title + 1, HeadingSpan.class).length > 0);
        assertEquals(Color.parseColor(theme.getLink()), linkColour(sample));

        // Select makes it the theme of the next note opened in the running app.
        ((AlertDialog) preview.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button is the preview's Select, and it stores the theme's name under the
        // markdown theme preference key.
        assertEquals(theme.getName(), themes.settingsPrefUtil.getString(activity.getString(R.string.prefs_display_markdown_theme_key), ""));
        // A note with one link is added and opened in the main activity, which is still running,
        // so its viewer must already use the newly selected theme.
        NoteFragment note = AppStart.openNote(main, AppStart.addNote(main, "linked.md", "# Linked\n\n[site](https://example.org)\n").id, false);
        await(() -> note.editFragment.viewer.getText() instanceof Spanned && note.editFragment.viewer.getText().length() > 0);
        assertEquals(Color.parseColor(theme.getLink()), linkColour((Spanned) note.editFragment.viewer.getText()));
    }

    @Test
    public void aThemeEditedFromItsCardMenuIsSaved() throws Exception {
        SettingsActivity activity = AppStart.startSettings(AppStart.startMain()).get();
        CardViewHolder card = openThemesWithANewTheme(activity, null);
        MarkdownThemeFragment themes = (MarkdownThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");
        // The card's menu button opens a bottom sheet, whose edit entry shows the theme editor
        // dialog as a child of the sheet.
        AppStart.tap(card.menuButton);
        MarkdownThemeBottomSheetDialogFragment sheet = fragment(themes.getChildFragmentManager(), "markdown-theme-bottom-sheet-dialog", MarkdownThemeBottomSheetDialogFragment.class);
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        MarkdownThemeDialogFragment editor = fragment(sheet.getChildFragmentManager(), "markdown-theme-dialog", MarkdownThemeDialogFragment.class);
        ShadowLooper.idleMainLooper();
        editor.themeModel.setTextColor("#123456");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The name is taken from the editor's model, since the theme made by the long press has a
        // name the test did not choose.
        String name = editor.themeModel.getName();
        MarkdownStyleDao dao = themes.getComposition().getNoteRepository().getMetaDatabase().getMarkdownDao();
        await(() -> {
            try {
                // Same saved-theme check as in the first test, for this theme's name.
                return OnWorker.run(() -> dao.getAll().stream().anyMatch(t -> name.equals(t.getName()) && "#123456".equals(t.getTextColor())));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aNewInstallListsTheBundledThemesAndResetRestoresThem() throws Exception {
        SettingsActivity activity = AppStart.startSettings(AppStart.startMain()).get();
        // Asks for the Light card so that its menu can delete that theme.
        CardViewHolder light = openThemesWithANewTheme(activity, "Light");
        MarkdownThemeFragment themes = (MarkdownThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");
        AppStart.tap(light.menuButton);
        MarkdownThemeBottomSheetDialogFragment sheet = fragment(themes.getChildFragmentManager(), "markdown-theme-bottom-sheet-dialog", MarkdownThemeBottomSheetDialogFragment.class);
        sheet.getDialog().findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !listed(themes).contains("Light"));

        // Reset: the bundled themes again, without the user's theme
        AppStart.clickMenu(activity, R.id.menu_fragment_theme_reset);
        // After reset the list must equal exactly Dark then Light, so the deleted Light theme is
        // back and the long-pressed theme is gone.
        await(() -> listed(themes).equals(List.of("Dark", "Light")));
    }
}
