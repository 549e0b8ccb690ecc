/*
 * Declares the calls a fragment can make on its host activity: loading and refresh indicators,
 * toolbar, title, search, drawers and navigation. Several defaults do nothing themselves and just
 * forward to another default, so a host that overrides the target method also changes every method
 * that forwards to it. setToolbarVisible is the only default that acts directly on the host; it
 * reaches the support action bar when the implementing class is an AppCompatActivity.
 */
package ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Every method defaults to a no-op, to null or to the method of the same meaning, so hosts
 * override only what they support, and callers must handle null from the getters.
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

    default void unlockDrawers(boolean left, boolean right) {
    }

    default void closeDrawers(boolean left, boolean right) {
    }

    /**
     * Locks the start (left) and/or end (right) drawer closed.
     */
    default void lockDrawers(boolean left, boolean right) {
    }

    default void setDrawerLockMode(boolean left, boolean right) {
        // Forwards the same flags to lockDrawers, as setNavigationState below also does.
        lockDrawers(left, right);
    }

    default void setNavigationState(boolean left, boolean right) {
        lockDrawers(left, right);
    }

    default void setNavigationEnabled(boolean left, boolean right) {
        // Forwards to unlockDrawers, as setDrawerState below also does.
        unlockDrawers(left, right);
    }

    default void setDrawerState(boolean left, boolean right) {
        unlockDrawers(left, right);
    }

    default void openDrawer(int gravity) {
        setToolbarMode(gravity);
    }

    default void runAction(Runnable runnable, boolean left, boolean right) {
        // Forwards unchanged to runWhenReady, which does nothing unless the host overrides it.
        runWhenReady(runnable, left, right);
    }

    default void setToolbarTitle(CharSequence title) {
        // This alias and the two navigation-visibility aliases below forward to setTitle,
        // setHomeVisible and setBackVisible.
        setTitle(title);
    }

    default void setHomeNavigationVisible(boolean visible) {
        setHomeVisible(visible);
    }

    default void setBackNavigationVisible(boolean visible) {
        setBackVisible(visible);
    }

    default void setToolbarVisible(boolean visible) {
        // The action bar is looked up only when this object is an AppCompatActivity. Otherwise, or
        // when the activity has no support action bar, the method returns without doing anything.
        ActionBar actionBar = this instanceof AppCompatActivity activity ? activity.getSupportActionBar() : null;
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
