package org.eu.thedoc.icons.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.openScreen;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.fonts.screens.FileSystemProviders;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The icons job from the repository screen: a repository's edit dialog opens the icon picker,
 * which lists the icon fonts' glyphs, narrows them by the search field, and hands the picked glyph
 * back to the dialog as the repository's icon.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDialogFragmentTest {

    @Test
    public void repositoryDialogPicksAnIconBySearch() throws Throwable {
        FileSystemProviders.load();
        MainActivity main = startMain();
        RepositoryFragment repositories = openScreen(main, R.id.nav_menu_repository, "repository-fragment", RepositoryFragment.class);

        // The repository's actions sheet, its edit entry, then the edit dialog's icon button.
        repositories.onShowRepoActions(main.repoModel);
        RepoBottomSheetDialogFragment sheet = fragment(repositories.getChildFragmentManager(), "repo-bottom-sheet-dialog", RepoBottomSheetDialogFragment.class);
        await(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.tv_edit).performClick();
        RepoDialogFragment edit = fragment(sheet.getChildFragmentManager(), "repo-dialog", RepoDialogFragment.class);
        await(() -> edit.drawableButton != null && edit.getDialog().isShowing());
        edit.drawableButton.performClick();
        IconDialogFragment picker = fragment(edit.getChildFragmentManager(), "icon-dialog-fragment", IconDialogFragment.class);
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
