/*
 * When run, passes the stored index to onIndexChanged of every listener registered on the
 * presenter, iterating a read-only view of its set.
 */
package app.notes;

public final class ListenerNotifier implements Runnable {
    public final IndexPresenter presenter;
    public final int index;

    public ListenerNotifier(IndexPresenter presenter, int index) {
        this.presenter = presenter;
        this.index = index;
    }

    @Override
    public final void run() {
        for (IndexPresenter.IndexListener listener : java.util.Collections.unmodifiableSet(presenter.listeners)) {
            listener.onIndexChanged(index);
        }
    }
}
