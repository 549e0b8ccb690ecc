/*
 * Settings screen that shows one fragment, chosen by the "fragment" intent extra, inside a frame
 * under a toolbar. onCreate first sets the layout, then keeps the frame and takes the back-press
 * dispatcher and navigator from the composition root. After that it asks the navigator's
 * fragmentHelper to show the chosen fragment. As a FragmentContainerProvider, the activity hands
 * out that same frame, so fragments are placed in it. Back presses and one toolbar menu id both
 * pass through the dispatcher, which decides whether the navigator pops back.
 */
package org.eu.thedoc.valbenex.screens.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import about.AboutFragment;

import backpress.BackPressDispatcher;

import base.BaseActivity;

import fragments.FragmentContainerProvider;

import keyshortcuts.KeyShortcutsFragment;

import logging.Logger;

import markdowntheme.MarkdownThemeFragment;

import navigation.ScreensNavigator;

import org.eu.thedoc.valbenex.R;

import settingsscreen.SettingsFragment;

public class SettingsActivity extends BaseActivity implements FragmentContainerProvider {

    public BackPressDispatcher backPressDispatcher;

    public ScreensNavigator screensNavigator;

    public FrameLayout frameLayout;

    @Override
    public final FrameLayout getFragmentContainer() {
        return this.frameLayout;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        // A null bundle, an empty bundle or a missing key all fall back to "settings-fragment".
        // For example, extras of {fragment: "about-fragment"} yield "about-fragment".
        String string = (extras == null || extras.isEmpty() || extras.getString("fragment") == null) ? "settings-fragment" : extras.getString("fragment");
        setContentView(R.layout.activity_generic_with_appbar_and_framelayout);
        // The frame is found before any fragment is shown, because getFragmentContainer returns
        // this field.
        this.frameLayout = (FrameLayout) findViewById(R.id.activity_generic_frameLayout);
        this.backPressDispatcher = getCompositionRoot().getBackPressDispatcher();
        this.screensNavigator = getCompositionRoot().getScreensNavigator();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), "Settings", true);
        // A fragment is shown only on first creation. When saved state is passed in, no new
        // fragment is added here.
        if (bundle == null) {
            switch (string) {
                case "markdown-theme-fragment":
                    getCompositionRoot().getScreensNavigator().fragmentHelper.showFragment(new MarkdownThemeFragment(), "markdown-theme-fragment");
                    return;
                case "about-fragment":
                    getCompositionRoot().getScreensNavigator().fragmentHelper.showFragment(new AboutFragment(), "about-fragment");
                    return;
                case "key-shortcuts-fragment":
                    getCompositionRoot().getScreensNavigator().fragmentHelper.showFragment(new KeyShortcutsFragment(), "key-shortcuts-fragment");
                    return;
                case "settings-fragment":
                // An explicitly empty extra also opens the main settings fragment.
                case "":
                    getCompositionRoot().getScreensNavigator().fragmentHelper.showFragment(new SettingsFragment(), "settings-fragment");
                    return;
                // An unknown key shows no fragment, which leaves the frame empty.
                default:
                    return;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Logger.debug("onBackPressed");
        // When shouldNavigateBack returns false, the press ends here: neither the navigator nor
        // super is called.
        if (this.backPressDispatcher.shouldNavigateBack()) {
            this.screensNavigator.navigateBack();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // This one item id is handled as a back press, so it goes through the same dispatcher
        // check.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
