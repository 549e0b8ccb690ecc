package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.ColorPickerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeHeadingDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;
import org.eu.thedoc.valbenex.utils.tasks.sync.OnWorker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        MarkdownThemeFragment themes = (MarkdownThemeFragment) activity.getSupportFragmentManager().findFragmentByTag("markdown-theme-fragment");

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
        assertEquals("#" + picker.colorPickerView.getColorEnvelope().getHexCode(), theme.themeModel.getTextColor());

        // The heading sizes dialog starts from the default multipliers (up to 2.0) and hands the
        // sliders back to the theme when it is cancelled.
        theme.dialogView.findViewById(R.id.tvHeadingSizes).performClick();
        ShadowLooper.idleMainLooper();
        MarkdownThemeHeadingDialogFragment sizes = (MarkdownThemeHeadingDialogFragment) theme.getChildFragmentManager().findFragmentByTag("markdown-theme-heading-dialog");
        assertEquals(2f, sizes.headingSlider1.getValue(), 0f);
        sizes.headingSlider6.setValue(0.5f);
        sizes.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(0.5f, theme.themeModel.getHeadingSizeMultipliers()[5], 0f);

        // Saving (the editor's positive button) stores the edited theme.
        theme.themeModel.setTextColor("#123456");
        ((AlertDialog) theme.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MarkdownStyleDao dao = themes.getComposition().getNoteRepository().getMetaDatabase().getMarkdownDao();
        await(() -> {
            try {
                return OnWorker.run(() -> dao.getAll().stream().anyMatch(t -> "Paper".equals(t.getName()) && "#123456".equals(t.getTextColor())));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
