/*
 * Hosts the settings screens and serves as their fragment container. On first creation it opens
 * the screen named by the "args-fragment" extra: markdown theme, about, key shortcuts or, by
 * default, the main settings. Fragments reach the toolbar search view, swipe refresh and progress
 * bar through the host callbacks. Each start checks the app lock, so the passcode screen can
 * appear over the settings.
 */
package org.eu.thedoc.valbenex.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.services.BaseActivity;

import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import ui.HostCallbacks;

import intro.IntroCallback;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.about.AboutFragment;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsFragment;
import org.eu.thedoc.valbenex.screens.settings.markdowntheme.MarkdownThemeFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.SettingsFragment;

public class SettingsActivity extends BaseActivity implements
        ContainerProvider,
        HostCallbacks,
        IntroCallback {
    public Toolbar toolbar;
    public FrameLayout frameLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();

        // With no extras or no "args-fragment" key, the main settings screen opens.
        String fragmentName =
                bundle != null && bundle.containsKey("args-fragment")
                        ? bundle.getString("args-fragment")
                        : "settings-fragment";

        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);

        frameLayout = findViewById(R.id.activity_generic_frameLayout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.action_settings), true);

        searchView = toolbar.findViewById(R.id.searchView);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        // After recreation the fragment manager brings back the shown fragment, so a new one is
        // opened only on first creation.
        if (savedInstanceState == null) {
            // A null name stored under the key becomes "" and falls to the default, because a
            // switch on a null String would throw.
            switch (fragmentName == null ? "" : fragmentName) {
                case "markdown-theme-fragment":
                    ((FragmentNavigator) getComponent().getDrawerController().holder).openFragment(new MarkdownThemeFragment(), "markdown-theme-fragment");
                    break;
                case "about-fragment":
                    ((FragmentNavigator) getComponent().getDrawerController().holder).openFragment(new AboutFragment(), "about-fragment");
                    break;
                case "key-shortcuts-fragment":
                    ((FragmentNavigator) getComponent().getDrawerController().holder).openFragment(new KeyShortcutsFragment(), "key-shortcuts-fragment");
                    break;
                default:
                    ((FragmentNavigator) getComponent().getDrawerController().holder).openFragment(new SettingsFragment(), "settings-fragment");
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Settings hold the passcode, so they are behind the app lock too.
        PasscodeActivity.lockIfTimedOut(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the back dispatcher, so it acts exactly like the
            // system back.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final FrameLayout getContainer() {
        return frameLayout;
    }

    @Override
    public final void setBackVisible(boolean visible) {
        // Shows or hides the toolbar's search view.
        searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setHomeVisible(boolean visible) {
        // Turns the swipe-to-refresh gesture on or off.
        swipeRefreshLayout.setEnabled(visible);
    }

    @Override
    public final SearchView getSearchView() {
        return searchView;
    }

    @Override
    public final void setSearchEnabled(boolean enabled) {
        // Unlike the viewer screen, the whole toolbar is shown or hidden at once, with no
        // animation.
        toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setDrawerEnabled(boolean enabled) {
        // Toggles only the progress bar's visibility.
        progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onDismiss() {
    }

}
