/*
 * Shows the empty-state view only while the bin layout's RecyclerView adapter holds no items,
 * rechecked on each change reported through ForwardingAdapterObserver.
 */
package app.recyclebin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.ForwardingAdapterObserver;

import org.eu.thedoc.valbenex.screens.recyclebin.BinLayout;

public final class EmptyViewVisibilityListener implements ForwardingAdapterObserver.Callback {
    public final BinLayout fragment;
    public final View emptyView;

    public EmptyViewVisibilityListener(BinLayout fragment, View emptyView) {
        this.fragment = fragment;
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        RecyclerView recyclerView = fragment.recyclerView;
        // With no adapter attached, the empty view keeps whatever visibility it had.
        if (recyclerView.getAdapter() != null) {
            // Zero items gives VISIBLE and three items give GONE.
            int v = recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(v);
        }
    }
}
