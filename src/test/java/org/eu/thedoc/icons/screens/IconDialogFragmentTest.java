package org.eu.thedoc.icons.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.eu.thedoc.fonts.screens.FileSystemProviders;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The icons job from the repository screen: a repository's edit dialog opens the icon picker,
 * which lists the icon fonts' glyphs, narrows them by the search field, and hands the picked glyph
 * back to the dialog as the repository's icon.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDialogFragmentTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void repositoryDialogPicksAnIconBySearch() throws Throwable {
        FileSystemProviders.load();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> main.repoModel != null);
        main.onMenuItemSelected(R.id.group_actions, R.id.nav_menu_repository, "");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("repository-fragment") instanceof RepositoryFragment);
        RepositoryFragment repositories = (RepositoryFragment) main.getSupportFragmentManager().findFragmentByTag("repository-fragment");

        // The repository's actions sheet, its edit entry, then the edit dialog's icon button.
        repositories.onShowRepoActions(main.repoModel);
        await(() -> repositories.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog") != null);
        RepoBottomSheetDialogFragment sheet = (RepoBottomSheetDialogFragment) repositories.getChildFragmentManager().findFragmentByTag("repo-bottom-sheet-dialog");
        await(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        await(() -> sheet.getChildFragmentManager().findFragmentByTag("repo-dialog") != null);
        RepoDialogFragment edit = (RepoDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("repo-dialog");
        await(() -> edit.drawableButton != null && edit.getDialog().isShowing());
        edit.drawableButton.performClick();
        await(() -> edit.getChildFragmentManager().findFragmentByTag("icon-dialog-fragment") != null);
        IconDialogFragment picker = (IconDialogFragment) edit.getChildFragmentManager().findFragmentByTag("icon-dialog-fragment");
        await(() -> picker.getDialog() != null && picker.getDialog().isShowing());

        RecyclerView grid = picker.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        IconAdapter adapter = (IconAdapter) grid.getAdapter();
        // Every icon of the app's font-code assets is in the grid.
        assertEquals(IconMap.loadIconMap(main).size(), adapter.getItemCount());
        assertTrue(adapter.getItemCount() > 1);

        EditText search = (EditText) ((ViewGroup) grid.getParent().getParent()).getChildAt(0);
        search.setText("git");
        await(() -> adapter.getItemCount() == 1);
        assertEquals("fab github", adapter.getCurrentList().get(0));

        IconAdapter.IconViewHolder cell = (IconAdapter.IconViewHolder) adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(cell, 0);
        cell.iconButton.performClick();
        await(() -> edit.getChildFragmentManager().findFragmentByTag("icon-dialog-fragment") == null);

        assertEquals("fab github", edit.repository.getDrawable());
    }
}
