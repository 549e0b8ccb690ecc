package org.eu.thedoc.valbenex.common.dialog.appicon;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.markdown.editor.DensityUtils;

/**
 * Once the dialog is laid out, the grid gets one 64 dp column per fitting width.
 */
public final class AppIconDialogShowListener implements DialogInterface.OnShowListener {
    public final AppIconDialogFragment fragment;
    public final View container;
    public final GridLayoutManager gridLayoutManager;

    public AppIconDialogShowListener(AppIconDialogFragment fragment, View container, GridLayoutManager gridLayoutManager) {
        this.fragment = fragment;
        this.container = container;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        int width = container.getWidth();
        // The width is 0 until the view has been laid out; the grid then keeps its span count.
        if (width > 0) {
            gridLayoutManager.setSpanCount(Math.max(1, width / DensityUtils.dpToPx(fragment.requireContext(), 64)));
        }
    }
}
