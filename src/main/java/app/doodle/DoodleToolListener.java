/*
 * Maps the item picked on the bottom bar to a tool on the fragment view's DoodleView.
 */
package app.doodle;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;

/**
 * Bottom bar of the doodle screen: small brush, large brush or eraser.
 */
public final class DoodleToolListener implements NavigationBarView.OnItemSelectedListener {
    public final DoodleFragmentView view;

    public DoodleToolListener(DoodleFragmentView view) {
        this.view = view;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        DoodleView doodleView = view.doodleView;
        int id = item.getItemId();
        if (id == R.id.button_brush) {
            doodleView.selectSmallBrush();
            return true;
        }
        if (id == R.id.button_brush_large) {
            doodleView.selectLargeBrush();
            return true;
        }
        if (id == R.id.button_eraser) {
            // The eraser is toggled only when it is off, so picking it again while active keeps it
            // on instead of switching it back off.
            if (!doodleView.eraserMode) {
                doodleView.toggleEraser();
            }
            return true;
        }
        // Unknown ids return false, so the bar does not show that item as selected.
        return false;
    }
}
