/*
 * Walks one template through its life on the templates screen opened from the notes list. It is
 * added through the floating button's edit dialog and written as a file under the app's
 * ".templates" folder. From its bottom sheet it is then set as default, unset, and finally deleted
 * after a confirmation. The list size is the thread through the steps: 1 bundled template at the
 * start, 2 after the add, 1 again after the delete. openSheet finds the row by title prefix, so
 * each sheet step works whatever order the list shows.
 */
package org.eu.thedoc.valbenex.screens.template;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.TemplateBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.TemplateEditDialogFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.testing.AppStart;
import app.viewholder.CardViewHolder;

import storage.FileItem;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {

    @Test
    public void theNotesListMenuOpensTheTemplatesWhereOneIsAddedAndSetAsDefault() throws Exception {
        MainActivity main = startMain();
        // Fetched first so the notes list is in place before its menu is used.
        fragment(main.getSupportFragmentManager(), "notes-list", NotesListFragment.class);

        clickMenu(main, R.id.menu_templates);
        TemplateFragment templates = fragment(main.getSupportFragmentManager(), "template-fragment", TemplateFragment.class);
        // the bundled template, installed by MainActivity
        await(() -> templates.view.adapter.getCurrentList().size() == 1);

        templates.view.rootView.findViewById(R.id.fragment_generic_fab).performClick();
        ShadowLooper.idleMainLooper();
        // The edit dialog belongs to the templates fragment's child fragment manager, not the
        // activity's.
        TemplateEditDialogFragment edit = (TemplateEditDialogFragment) templates.getChildFragmentManager().findFragmentByTag("template-dialog");
        edit.titleEdit.setText("Daily");
        edit.contentEdit.setText("# today");
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Awaited because the list refreshes asynchronously after the save; 2 is the bundled
        // template plus "Daily".
        await(() -> templates.view.adapter.getCurrentList().size() == 2);
        // Matched by prefix rather than by equality, as the default's title is below; exactly one
        // file must start with the title.
        File[] written = new File(main.getFilesDir(), ".templates").listFiles((dir, name) -> name.startsWith("Daily"));
        assertEquals(1, written.length);
        // The file holds exactly the typed content, with no title inside it.
        assertEquals("# today", new String(Files.readAllBytes(written[0].toPath())));

        // a tap on the new template opens its sheet; "set as default" stores it
        TemplateBottomSheetDialogFragment sheet = openSheet(templates, "Daily");
        Dialog dialog = sheet.getDialog();
        dialog.findViewById(R.id.bottom_sheet_template_text_view_set_as_default).performClick();
        ShadowLooper.idleMainLooper();
        // The default is read back from the settings preferences reached through the activity's
        // component.
        assertTrue(main.getComponent().app.getSettingsPreferences().getDefaultSettingsTemplate().getTitle().startsWith("Daily"));

        // on the default template the same row removes it
        sheet = openSheet(templates, "Daily");
        // The same row on what is now the default clears it, so getDefaultSettingsTemplate returns
        // null.
        sheet.getDialog().findViewById(R.id.bottom_sheet_template_text_view_set_as_default).performClick();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertNull(main.getComponent().app.getSettingsPreferences().getDefaultSettingsTemplate());

        // "delete" asks first; once confirmed the template is gone from the list and the folder
        sheet = openSheet(templates, "Daily");
        sheet.getDialog().findViewById(R.id.bottom_sheet_template_text_view_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is a child of the sheet fragment, so it is looked up there and not in
        // the templates fragment.
        AlertDialog confirm = (AlertDialog) ((androidx.fragment.app.DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("confirm-dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> templates.view.adapter.getCurrentList().size() == 1);
        // written[0] still points at the file found after the add, so this checks the file left
        // the disk, not only the list.
        assertFalse(written[0].exists());
    }

    /** A tap on the row of the template whose title starts with the name: its sheet. */
    private static TemplateBottomSheetDialogFragment openSheet(TemplateFragment templates, String name) throws InterruptedException {
        // Linear scan by title prefix; if no row matches, get runs past the list's end and throws.
        int row = 0;
        while (!((FileItem) templates.view.adapter.getCurrentList().get(row)).getTitle().startsWith(name)) row++;
        // shownRow gives the row's view holder, and the tap goes to its card view.
        AppStart.tap(((CardViewHolder) AppStart.shownRow(templates.view.rootView.findViewById(R.id.fragment_generic_recyclerView), row)).cardView);
        TemplateBottomSheetDialogFragment sheet = fragment(templates.getChildFragmentManager(), "template-bottom-sheet-dialog", TemplateBottomSheetDialogFragment.class);
        // The sheet's Dialog only exists once the fragment has been created, so the null check
        // comes before isShowing.
        await(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet;
    }
}
