package app.ui.support;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter data observer that forwards every change event to a single callback.
 */
public final class ForwardingAdapterObserver extends RecyclerView.h_2 {
    public final Callback callback;

    public interface Callback { void onChanged(); }

    public ForwardingAdapterObserver(Callback cb) { this.callback = cb; }

    /**
     * Every override ignores its arguments and only signals that something changed, so the
     * callback can't tell which items were affected.
     */
    @Override public void a()                       { callback.onChanged(); }
    @Override public void b()       { callback.onChanged(); }
    @Override public void c(int s, Object p, int c) { callback.onChanged(); b(); }
    @Override public void d(int p, int n)   { callback.onChanged(); }
    @Override public void e(int f, int t) { callback.onChanged(); }
    @Override public void f(int p, int n)   { callback.onChanged(); }
}
