/*
 * Swipe-to-refresh handler that calls onRefresh on each presenter listener of the view, then hides
 * the refresh spinner.
 */
package app.ui.style;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collections;
import java.util.Set;

import org.eu.thedoc.bibtex.screens.styles.StylePresenter;
import org.eu.thedoc.bibtex.screens.styles.StyleView;

public final class StyleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final StyleView owner;

    public StyleRefreshListener(StyleView owner){
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // unmodifiableSet gives a read-only view over owner.listeners, not a snapshot of it.
        Set<StylePresenter.PresenterListener> listeners = Collections.unmodifiableSet(owner.listeners);
        for (StylePresenter.PresenterListener listener : listeners) {
            listener.onRefresh();
        }
        // The spinner is turned off as soon as the listeners' onRefresh calls return.
        owner.refreshLayout.setRefreshing(false);
    }
}
