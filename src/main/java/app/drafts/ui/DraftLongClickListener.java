package app.drafts.ui;

import android.view.View;

/**
 * A long press on a draft card opens the same menu as its menu button.
 */
public final class DraftLongClickListener implements View.OnLongClickListener {
    public final DraftViewHolder holder;

    public DraftLongClickListener(DraftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return holder.menuButton.performClick();
    }
}
