package org.eu.thedoc.valbenex.screens.repository;

import static app.testing.AppStart.await;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RepositoryFragmentTest {

    @Test
    public void theDrawerListsTheRepositoriesAndALongPressOnTheButtonCreatesALocalOne() throws Exception {
        MainActivity main = startMain();

        RepositoryFragment fragment = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);
        await(() -> fragment.screen.adapter.getItemCount() >= 1); // the "App Folder" (and earlier tests' repositories)
        int before = fragment.screen.adapter.getItemCount();

        fragment.screen.rootView.findViewById(R.id.fragment_generic_fab).performLongClick();
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        editor.editText.setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> fragment.screen.adapter.getItemCount() == before + 1);
        assertTrue(new File(main.getFilesDir(), ".repos/Work").isDirectory());

        // its sheet's delete row asks first (in the sheet's own manager); yes removes it again
        Object work = fragment.screen.adapter.snapshot().getItems().stream()
                .filter(r -> "Work".equals(((org.eu.thedoc.valbenex.databases.models.RepositoryModel) r).getTitle())).findFirst().get();
        ((RepositoryAdapter.Listener) fragment.screen.adapter.extra).onItemLongClick((org.eu.thedoc.valbenex.databases.models.RepositoryModel) work);
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ((androidx.fragment.app.DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("confirm-dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> fragment.screen.adapter.getItemCount() == before);
    }
}
