/*
 * Collapses every RecyclerView adapter data event into one callback without parameters, so a
 * listener can react to any change without knowing what kind it was.
 */
package app.ui.support;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter data observer that forwards every change event to a single callback.
 */
public final class ForwardingAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final Callback callback;

    public interface Callback { void onChanged(); }

    public ForwardingAdapterObserver(Callback cb) { this.callback = cb; }

    /**
     * Positions, counts and payloads of the range events are dropped: a move of three items and a
     * full data change look the same to the callback.
     */
    @Override public void onChanged()                       { callback.onChanged(); }
    @Override public void onItemRangeChanged(int s, int c)       { callback.onChanged(); }
    @Override public void onItemRangeChanged(int s, int c, Object p) { callback.onChanged(); }
    @Override public void onItemRangeInserted(int p, int n)   { callback.onChanged(); }
    @Override public void onItemRangeMoved(int f, int t, int n) { callback.onChanged(); }
    @Override public void onItemRangeRemoved(int p, int n)   { callback.onChanged(); }
}
