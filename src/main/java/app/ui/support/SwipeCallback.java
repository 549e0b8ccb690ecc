package app.ui.support;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.v_2;

import org.eu.thedoc.valbenex.R;

import app.views.ViewHelper;

/**
 * Item touch callback that restores an item view's elevation, translation and scale when the
 * interaction with it ends.
 */
public final class SwipeCallback extends v_2.d_2 {

    public interface ItemMoveCallback {
        void onMove(int from, int to);

        void onSwipe(int direction, int position);
    }

    public ItemMoveCallback listener;

    /** Restores the elevation, translation and vertical scale of the item view. */
    @Override
    public void e(@NonNull RecyclerView.d0_2 viewHolder) {
        View itemView = viewHolder.a;
        Object previousElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // Only a Float tag is restored. The tag is then cleared so a later call cannot reapply a
        // stale elevation.
        if (previousElevation instanceof Float) {
            ViewHelper.Api.setElevation(itemView, (float) previousElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        // Only the vertical scale is reset; a horizontal scale set elsewhere stays as it is.
        viewHolder.a.setScaleY(1.0f);
    }
}
