package app.ui.support;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import org.eu.thedoc.valbenex.R;

import androidx.core.view.ViewCompat;

/**
 * Item touch callback: rows are dragged up and down and each move is handed to the listener.
 * Restores an item view's elevation, translation and scale when the interaction with it ends.
 */
public final class SwipeCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveCallback {
        void onMove(int from, int to);

        void onSwipe(int direction, int position);
    }

    public ItemMoveCallback listener;

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        listener.onMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onSwipe(direction, viewHolder.getBindingAdapterPosition());
    }

    /** Restores the elevation, translation and vertical scale of the item view. */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object previousElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // Only a Float tag is restored. The tag is then cleared so a later call cannot reapply a
        // stale elevation.
        if (previousElevation instanceof Float) {
            ViewCompat.setElevation(itemView, (float) previousElevation);
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        // Only the vertical scale is reset; a horizontal scale set elsewhere stays as it is.
        viewHolder.itemView.setScaleY(1.0f);
    }
}
