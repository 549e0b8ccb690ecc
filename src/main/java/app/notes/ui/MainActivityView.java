/*
 * Builds the main activity's layout from activity_main and wires its drawers, toolbar, refresh and
 * sync controls to the MainMenuView listeners inherited from MainMenuPresenter. The constructor
 * inflates the root view and caches its child views and left-drawer submenus. It forwards
 * pull-to-refresh, the manual sync button, drawer item selection and the recycle-bin row to the
 * listeners. Later calls close drawers, slide the app bar in or out while ViewAnimatorListener
 * keeps currentAnimator up to date, and show or hide left-drawer entries based on preferences and
 * the open repository.
 */
package app.notes.ui;

import timber.log.Timber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import app.drawables.TextIconDrawable;
import app.markdown.editor.DensityUtils;
import iconfont.FontTag;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class MainActivityView extends MainMenuPresenter {
    public final DrawerLayout drawerLayout;
    public final FrameLayout contentFrame;
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final SearchView searchView;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final SwipeRefreshLayout.OnRefreshListener refreshListener;
    public final NavigationView rightNavView;
    public final NavigationView leftNavView;
    public final SubMenu repositoryMenu;
    public final SubMenu attributesMenu;
    public final SubMenu savedSearchesMenu;
    public final SubMenu pluginsMenu;
    public final SubMenu recentNotesMenu;
    public final AppCompatImageButton syncButton;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * 16 dp converted to pixels once, using the root view's display density.
     */
    public final int smallPadding;
    /**
     * 24 dp in pixels; used as both the width and the height of the recycle-bin icon's bounds.
     */
    public final int iconSize;
    /**
     * The app bar slide now in progress, or null. ViewAnimatorListener sets and clears it, so
     * setAppBarVisible can cancel a running slide.
     */
    public Animator currentAnimator;

    public MainActivityView(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the view is detached. Every lookup
        // below goes through rootView, so this step must come first.
        this.rootView = inflater.inflate(R.layout.activity_main, null, false);
        this.smallPadding = DensityUtils.dpToPx(this.rootView.getContext(), 16);
        this.iconSize = DensityUtils.dpToPx(this.rootView.getContext(), 24);
        this.drawerLayout = (DrawerLayout)this.rootView.findViewById(R.id.drawer_layout);
        this.contentFrame = (FrameLayout)this.rootView.findViewById(R.id.activity_generic_frameLayout);
        this.appBar = (AppBarLayout)this.rootView.findViewById(R.id.include);
        this.toolbar = (Toolbar)this.rootView.findViewById(R.id.toolbar);
        this.toolbar.setTitle(R.string.app_name);
        this.searchView = (SearchView)this.toolbar.findViewById(R.id.searchView);
        this.searchView.setVisibility(View.GONE);
        this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progressBar);
        this.progressBar.setIndeterminate(true);
        this.swipeRefresh = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh on each listener. The manual sync button below uses the
        // same loop.
        this.refreshListener = () -> {
            for (MainMenuView listener : java.util.Collections.unmodifiableSet(this.listeners)) {
                listener.onRefresh();
            }
        };
        this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        this.rightNavView = (NavigationView)this.rootView.findViewById(R.id.nav_view_right);
        this.leftNavView = (NavigationView)this.rootView.findViewById(R.id.nav_view_left);
        // A null tint list keeps each drawer icon in its own colours instead of a uniform tint.
        this.leftNavView.setItemIconTintList(null);
        this.leftNavView.setNavigationItemSelectedListener(item -> {
            // A drawer entry is handed to every listener with its group, id and condensed title.
            for (MainMenuView listener : this.listeners) {
                listener.onMenuItemSelected(item);
            }
            // Returning true tells NavigationView to show the item as selected.
            return true;
        });
        // Each submenu is looked up once here. A menu id missing from the menu makes findItem
        // return null, and the constructor then throws.
        this.repositoryMenu = this.leftNavView.getMenu().findItem(R.id.menu_nav_repository).getSubMenu();
        this.attributesMenu = this.leftNavView.getMenu().findItem(R.id.menu_nav_attributes).getSubMenu();
        this.savedSearchesMenu = this.leftNavView.getMenu().findItem(R.id.menu_nav_saved_searches).getSubMenu();
        this.pluginsMenu = this.leftNavView.getMenu().findItem(R.id.menu_nav_plugins).getSubMenu();
        this.recentNotesMenu = this.leftNavView.getMenu().findItem(R.id.menu_nav_recent_notes).getSubMenu();
        // The sync button is looked up inside header view 0, so that header must already exist
        // when the constructor runs.
        this.syncButton = (AppCompatImageButton)this.leftNavView.getHeaderView(0).findViewById(R.id.button_sync_manual);
        TooltipCompat.setTooltipText(this.syncButton, this.getString(R.string.sync_action_manual));
        // The manual sync button asks the listeners for a sync, as pull-to-refresh does.
        this.syncButton.setOnClickListener(v -> {
            for (MainMenuView listener : java.util.Collections.unmodifiableSet(this.listeners)) {
                listener.onRefresh();
            }
        });
        // The recycle-bin row is a plain text view, not a menu item, so it needs its own click
        // handler and an icon drawn from the icon font.
        AppCompatTextView recycleBinView = (AppCompatTextView)this.leftNavView.findViewById(R.id.nav_menu_recycler_bin);
        Drawable drawable = new TextIconDrawable(rootView.getContext(), new FontTag("miro delete"));
        // setCompoundDrawablesRelative draws with the bounds already set, so the icon is sized to
        // an iconSize square before it is attached.
        drawable.setBounds(0, 0, this.iconSize, this.iconSize);
        recycleBinView.setCompoundDrawablesRelative(drawable, null, null, null);
        recycleBinView.setOnClickListener(v -> {
            for (MainMenuView listener : java.util.Collections.unmodifiableSet(this.listeners)) {
                listener.onRecycleBinClicked();
            }
        });
    }

    /**
     * start closes the drawer at the start edge and end closes the one at the end edge. Both can
     * be true, and when both are false nothing happens.
     */
    public final void closeDrawers(boolean start, boolean end) {
        if (start) {
            // Gravity.START
            this.drawerLayout.closeDrawer(8388611);
        }

        if (end) {
            // Gravity.END
            this.drawerLayout.closeDrawer(8388613);
        }

    }


    /**
     * Slides the app bar in or out. A slide still running is cancelled first.
     */
    public final void setAppBarVisible(boolean visible) {
        // Cancelling also ends the old slide, and its listener may set the bar GONE if that slide
        // was a hide. The VISIBLE below runs afterwards and overrides it.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // When showing, the bar is made visible before the slide so it can be seen moving in. When
        // hiding, it is set GONE only after the slide ends, in ViewAnimatorListener.
        if (visible) {
            appBar.setVisibility(View.VISIBLE);
        }
        // The target is 0 to show and minus the bar's height to hide, so a 56 px bar ends at -56,
        // just above its top edge. With one value given, the slide starts from the current
        // translation, so a cancelled slide continues from where it stopped.
        Animator animator = ObjectAnimator.ofFloat(appBar, View.TRANSLATION_Y, visible ? 0f : -appBar.getHeight());
        animator.addListener(new ViewAnimatorListener(this, visible));
        animator.start();
    }

    /**
     * Does nothing unless both arguments are non-null. Each preference defaults to true, so an
     * entry is shown when its setting is unset.
     */
    public final void configureLeftDrawerItems(AppPreferences appPreferences, RepositoryModel notebook) {
        if (notebook != null && appPreferences != null) {
            boolean showGit = false;
            Timber.i("configureLeftDrawerItems");

            NavigationView view = this.leftNavView;
            MenuItem bibTexItem = view.getMenu().findItem(R.id.nav_menu_bibtex);

            boolean showBibTex;

            // the BibTeX entry is shown only when the repository has a non-blank BibTeX path
            if (appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_bibtex_key), true)) {
                String bibTex = notebook.getBibTex();
                if (bibTex.length() > 0) {
                    // Scans by code point and stops at the first one that isn't whitespace. For
                    // example, " \t" gives false and " refs.bib" gives true at index 1. getBibTex
                    // must not return null here.
                    int lenX = bibTex.length();
                    int i = 0;

                    while (true) {
                        if (i >= lenX) {
                            showBibTex = false;
                            break;
                        }

                        int code = bibTex.codePointAt(i);
                        if (!Character.isWhitespace(code)) {
                            showBibTex = true;
                            break;
                        }

                        // Advances by 2 over a surrogate pair, so the next codePointAt starts on a
                        // whole character.
                        i += Character.charCount(code);
                    }
                } else {
                    showBibTex = false;
                }
            } else {
                showBibTex = false;
            }

            bibTexItem.setVisible(showBibTex);
            view.getMenu().findItem(R.id.nav_menu_calendar).setVisible(appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_calendar_key), true));
            view.getMenu().findItem(R.id.nav_menu_media).setVisible(appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_gallery_key), true));
            MenuItem gitItem = view.getMenu().findItem(R.id.nav_menu_git);
            // The commits entry needs both its preference and a sync mechanism that exactly equals
            // "GIT"; the comparison is case-sensitive.
            if (appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_list_commits_key), true)
                    && notebook.getSyncMechanism().equals("GIT")) {
                showGit = true;
            }

            gitItem.setVisible(showGit);

            boolean showRepository = appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_repository_key), true);
            // Each call shows or hides a whole group inside its submenu, not a single item.
            this.repositoryMenu.setGroupVisible(R.id.group_repository, showRepository);
            boolean showAttributes = appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_attributes_key), true);
            this.attributesMenu.setGroupVisible(R.id.group_yaml, showAttributes);
            boolean showSavedSearches = appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_saved_search_key), true);
            this.savedSearchesMenu.setGroupVisible(R.id.group_saved_searches, showSavedSearches);
            boolean showPlugins = appPreferences.getBoolean(getString(R.string.prefs_notelist_left_drawer_show_plugins_key), true);
            this.pluginsMenu.setGroupVisible(R.id.group_plugins, showPlugins);
        }
    }
}
