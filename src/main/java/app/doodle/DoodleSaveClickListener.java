package app.doodle;

import android.content.DialogInterface;

import org.eu.thedoc.valbenex.screens.doodle.DoodleFragment;

/**
 * "Save" of the leave prompt: saves the drawing as the save menu item does.
 */
public final class DoodleSaveClickListener implements DialogInterface.OnClickListener {
    public final DoodleFragment fragment;

    public DoodleSaveClickListener(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        android.graphics.Bitmap bitmap = fragment.binding.doodleView.getCanvasAsBitmap();
        fragment.executor.execute(() -> fragment.saveBitmap(bitmap));
    }
}
