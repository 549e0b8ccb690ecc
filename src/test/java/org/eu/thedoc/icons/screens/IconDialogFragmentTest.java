package org.eu.thedoc.icons.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.fonts.screens.ModuleHostActivity;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The icons job: the icon picker lists the icon font's glyphs, the search field narrows the grid,
 * and a picked glyph goes back under the caller's request code.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDialogFragmentTest {

    @Test
    public void searchNarrowsGridAndPickedIconGoesBackWithRequestCode() throws Throwable {
        ModuleHostActivity.loadFileSystemProviders();
        ModuleHostActivity host = Robolectric.buildActivity(ModuleHostActivity.class).setup().get();

        // Opened the way DialogLauncher.showIconDialog opens it for a caller's request code.
        IconDialogFragment shown = new IconDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-req-code", "req-repo-icon");
        shown.setArguments(args);
        shown.show(host.getSupportFragmentManager(), "icon-dialog-fragment");
        ModuleHostActivity.await(() -> host.getSupportFragmentManager().findFragmentByTag("icon-dialog-fragment") != null);
        IconDialogFragment dialog = (IconDialogFragment) host.getSupportFragmentManager().findFragmentByTag("icon-dialog-fragment");
        RecyclerView grid = dialog.getDialog().findViewById(R.id.dialog_generic_recyclerView);
        IconAdapter adapter = (IconAdapter) grid.getAdapter();
        // Every icon of the app's font-code assets is in the grid.
        assertEquals(IconMap.loadIconMap(host).size(), adapter.getItemCount());
        assertTrue(adapter.getItemCount() > 1);

        EditText search = (EditText) ((ViewGroup) grid.getParent().getParent()).getChildAt(0);
        search.setText("git");
        ModuleHostActivity.await(() -> adapter.getItemCount() == 1);
        assertEquals("fab github", adapter.getCurrentList().get(0));

        IconAdapter.IconViewHolder cell = (IconAdapter.IconViewHolder) adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(cell, 0);
        cell.iconButton.performClick();
        ModuleHostActivity.await(() -> !host.results.isEmpty());

        assertEquals(Collections.singletonList("req-repo-icon:fab github"), host.results);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("icon-dialog-fragment"));
    }
}
