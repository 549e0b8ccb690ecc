package ui;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Every method defaults to a no-op or to null, so hosts override only what they support, and
 * callers must handle null from the getters.
 */
public interface HostCallbacks {

    default void setLoadingState(boolean loading, boolean option) {
    }

    default SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    default void setSwipeEnabled(boolean enabled, boolean option) {
    }

    default void setToolbarMode(int mode) {
    }

    default void setDrawerEnabled(boolean enabled) {
    }

    default void setHomeVisible(boolean visible) {
    }

    default void runWhenReady(Runnable runnable, boolean first, boolean second) {
    }

    default NavigationView getNavigationView() {
        return null;
    }

    default void setBackVisible(boolean visible) {
    }

    default void setTitle(CharSequence title) {
    }

    default SearchView getSearchView() {
        return null;
    }

    default void setSearchEnabled(boolean enabled) {
    }

    default void setRefreshing(boolean refreshing, boolean option) {
    }
}
