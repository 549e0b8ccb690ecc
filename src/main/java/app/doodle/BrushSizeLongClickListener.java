/*
 * A long press on the color button opens an integer dialog seeded with the current stroke width,
 * answered under "req-code-brush-size"; returning true consumes the press so no click follows.
 */
package app.doodle;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

public final class BrushSizeLongClickListener implements View.OnLongClickListener {

    public final DoodleFragmentView doodleFragment;
    public final DialogLauncher picker;

    public BrushSizeLongClickListener(DoodleFragmentView doodleFragment, DialogLauncher picker) {
        this.doodleFragment = doodleFragment;
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View view) {
        picker.showIntegerDialog(doodleFragment.fragmentManager, 4,
                80, doodleFragment.doodleView.getStrokeWidth(), "req-code-brush-size");
        return true;
    }
}
