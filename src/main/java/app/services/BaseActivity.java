/*
 * Base activity that gives subclasses a lazily built dependency accessor, styles the window from
 * stored display preferences, and recreates itself when those preferences change. onCreate reads
 * the theme, surface, accent, toolbar, font and language settings, keeps each value in a
 * ThemeApplier and applies the matching styles to the activity theme. onResume reads the same
 * settings again, clamps them the same way and compares them with the kept values. A released key
 * is looked up as a stored shortcut on a worker thread, and any match is reported to listeners on
 * the main thread. Back navigation goes through the FragmentNavigator held by the drawer
 * controller, and each lifecycle step is logged to Timber and Crashlytics.
 */
package app.services;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.BaseApplication;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

import app.events.ListenerRegistry;
import app.inject.AppComponents;
import app.inject.ComponentAccessors;
import app.inject.FragmentComponents;
import app.markdown.editor.LocaleUtils;
import app.presenter.KeyShortcutPresenter;
import app.task.ExportTask;
import app.theme.ThemeApplier;
import app.ui.base.ToolbarController;
import storage.DataStore;
import fragments.ContainerProvider;
import fragments.FragmentNavigator;
import fragments.FragmentProvider;
import prefs.PreferenceStore;
import share.IntentLauncher;
import nativecrash.CryptoAndDiffUtils;
import timber.log.Timber;

public abstract class BaseActivity extends ToolbarController {
    /**
     * Set to 0 in the static block. The local String variables named defaultValue in onCreate
     * shadow this field.
     */
    public static final int defaultValue;
    /**
     * Created in onCreate and read in onResume, so onResume relies on onCreate having run first.
     * It holds the indexes and the language code that onResume compares against.
     */
    public ThemeApplier themeManager;
    /**
     * Built once by getComponent and cleared in onDestroy, together with module.
     */
    public ComponentAccessors component;
    /**
     * Comes from the application container and is not cleared in onDestroy, so a rebuilt accessor
     * reuses it.
     */
    public AppComponents appComponent;
    public FragmentComponents module;

    static {
        defaultValue = 0;
    }

    /**
     * Returns the cached accessor, or builds one from the existing FragmentComponents (or a new
     * one bound to this activity) and the application's container. The application must be a
     * BaseApplication, or the cast throws ClassCastException. After onDestroy nulls component and
     * module, the next call builds both again.
     */
    public final ComponentAccessors getComponent() {
        if (this.component == null) {
            FragmentComponents fragmentComponents = this.module;
            if (fragmentComponents == null) {
                fragmentComponents = new FragmentComponents(this);
                this.module = fragmentComponents;
            }
            if (this.appComponent == null) {
                AppComponents container = ((BaseApplication) this.getApplication()).getContainer();
                this.appComponent = container;
            }

            this.component = new ComponentAccessors(fragmentComponents, appComponent);
        }

        return this.component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // System bars are drawn over by the content, styled light or dark by the theme.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        {
            // The listener sets the content view's margins from the system bar and keyboard
            // insets, and paints a strip behind the status bar.
            View mView = findViewById(android.R.id.content);
            WindowInsetsListener mListener = new WindowInsetsListener(this);
            ViewCompat.setOnApplyWindowInsetsListener(mView, mListener);
        }
        Timber.d("> onCreate: %s", getClass().getSimpleName());
        FirebaseCrashlytics.getInstance().log("> onCreate: " + getClass().getSimpleName());
        // Apply theme, colours, font and language from the preferences
        {
            ThemeApplier manager = this.themeManager = new ThemeApplier(this);

            String s = getString(R.string.prefs_display_theme_key);
            String defaultValue = String.valueOf(0);

            // Preferences store these indexes as strings, so each one is parsed. When the key is
            // unset, the default "0" gives index 0, and a non-numeric stored value throws
            // NumberFormatException.
            int theme = Integer.parseInt(this.getComponent().app.getSettingsPreferences().getString(s, defaultValue));

            Timber.i("setThemeColor %s", theme);

            // The theme index is kept in fontIndex, the field name as it stands. onResume compares
            // the stored theme setting against this field.
            manager.fontIndex = theme;

            // The settings store and the theme index are handed over together, before the surface,
            // accent, toolbar and font styles are layered on.
            CryptoAndDiffUtils.applyThemeFromPrefs(this, this.getComponent().app.getSettingsPreferences(),
                this.themeManager.fontIndex);

            manager = this.themeManager;
            {
                s = getString(R.string.prefs_display_theme_surface_key);
                defaultValue = String.valueOf(0);

                final String mSurfaceColor = this.getComponent().app.getSettingsPreferences().getString(s, defaultValue);
                theme = Integer.parseInt(mSurfaceColor);

                Timber.i("setSurfaceColor %s", theme);
                // Only 0 to 9 are accepted. For example, a stored "12" parses to 12, falls outside
                // the range and resets to 0, so surfaceStyles[0] is applied. The array therefore
                // needs at least ten entries.
                if (theme >= 0 && theme < 10) {
                    manager.surfaceIndex = theme;
                } else {
                    manager.surfaceIndex = 0;
                }

                Resources.Theme activityTheme = manager.activity.getTheme();
                int styleRes = ThemeApplier.surfaceStyles[manager.surfaceIndex];
                // With force set to true, attributes in this style replace any already set.
                // Surface, accent, toolbar and font styles are applied in that order, so a later
                // style wins wherever two define the same attribute.
                activityTheme.applyStyle(styleRes, true);
            }

            manager = this.themeManager;
            {
                final String accentColor = getString(R.string.prefs_display_theme_accent_key);
                final String fallback = String.valueOf(0);
                final String storedValue = this.getComponent().app.getSettingsPreferences()
                    .getString(accentColor, fallback);

                theme = Integer.parseInt(storedValue);
                Timber.i("setAccentColor %s", theme);
                if (theme >= 0 && theme < 10) {
                    // Same 0 to 9 rule as the surface. Out-of-range values fall back to
                    // accentStyles[0].
                    manager.accentIndex = theme;
                } else {
                    manager.accentIndex = 0;
                }

                final Resources.Theme activityTheme = manager.activity.getTheme();
                final int styleRes = ThemeApplier.accentStyles[manager.accentIndex];
                activityTheme.applyStyle(styleRes, true);
            }

            manager = this.themeManager;
            {
                final String toolbarKey = getString(R.string.prefs_display_theme_toolbar_key);
                final String fallback = String.valueOf(0);
                final String storedValue = this.getComponent().app.getSettingsPreferences()
                    .getString(toolbarKey, fallback);

                theme = Integer.parseInt(storedValue);
                Timber.i("setToolbarColor %s", theme);
                // The toolbar accepts a wider range, 0 to 12, so toolbarStyles needs at least
                // thirteen entries.
                if (theme >= 0 && theme < 13) {
                    manager.toolbarIndex = theme;
                } else {
                    manager.toolbarIndex = 0;
                }

                final Resources.Theme activityTheme = manager.activity.getTheme();
                final int mToolbarStyle = ThemeApplier.toolbarStyles[manager.toolbarIndex];
                activityTheme.applyStyle(mToolbarStyle, true);
            }

            manager = this.themeManager;
            {
                final String fontFamily = getString(R.string.prefs_display_ui_font_key);
                final String fallback = String.valueOf(0);
                final PreferenceStore preferenceStore = this.getComponent().app.getSettingsPreferences();
                final String storedValue = preferenceStore.getString(fontFamily, fallback);

                theme = Integer.parseInt(storedValue);
                Timber.i("setFontFamily %s", theme);
                // Only 0, 1 or 2 are kept. For example, a stored "3" becomes 0, and fontStyles[0]
                // is applied.
                manager.fallbackIndex = theme >= 0 && theme < 3 ? theme : 0;

                manager.activity.getTheme().applyStyle(ThemeApplier.fontStyles[manager.fallbackIndex], true);
            }

            manager = this.themeManager;
            {
                final String languageKey = getString(R.string.prefs_language_key);
                // An unset language key falls back to "en". onResume uses the same default, so an
                // unset key never triggers a recreate.
                final String fallback = "en";
                final PreferenceStore langStore = this.getComponent().app.getSettingsPreferences();
                final String languageCode = langStore.getString(languageKey, fallback);

                Timber.i("setLangCode %s", languageCode);

                // The language code is kept, and onResume compares against it.
                manager.languageCode = languageCode;
                LocaleUtils.setLocale(manager.activity, languageCode);
            }
            final Window window = this.getWindow();
            // The insets controller is built only after every style has been applied, so
            // applyTheme sees the final theme. onResume repeats this step on every resume.
            WindowInsetsControllerCompat windowStyle = new WindowInsetsControllerCompat(window, this.getWindow().getDecorView());
            this.themeManager.applyTheme(windowStyle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("> onDestroy: %s", this.getClass().getSimpleName());
        FirebaseCrashlytics.getInstance().log("> onDestroy: " + this.getClass().getSimpleName());
        // Drops the activity-bound FragmentComponents and the accessor built on it. appComponent
        // stays, because it comes from the application.
        this.module = null;
        this.component = null;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Escape acts like Back and consumes the event. It skips the shortcut lookup and the call
        // to super. The check reads the key code from the event, not from the keyCode parameter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            getOnBackPressedDispatcher().onBackPressed();

            return true;
        } else {
            final ComponentAccessors component = this.getComponent();
            final AppComponents app = component.app;

            // The presenter is created on first use and stored on the application-level
            // AppComponents, so every activity sharing that container uses the same presenter and
            // listener set.
            if (app.shortcutPresenter == null) {
                app.shortcutPresenter = new KeyShortcutPresenter();
            }

            KeyShortcutPresenter registry = app.shortcutPresenter;
            // The DAO is fetched on the calling thread. Only the query below runs on the
            // presenter's worker executor.
            KeyDao keyDao = getComponent().getNoteRepository().getMetaDatabase().getKeyDao();

            // The key goes to a background task, and the event still goes to super below. A
            // stored shortcut with this key code and meta state is handed to every listener by
            // name, on the main thread.
            registry.executor.execute(() -> {
                // The lookup matches both the key code and the meta state, so the same key with a
                // different modifier finds a different shortcut, or none. A null result posts
                // nothing.
                KeyModel key = keyDao.getByRange(event.getKeyCode(), event.getMetaState());
                if (key != null) {
                    registry.mainExecutor.execute(() -> {
                        for (KeyShortcutPresenter.ShortcutView view : Collections.unmodifiableSet(registry.listeners)) {
                            view.isValidName(key.name);
                        }
                    });
                }
            });

            // super still receives the event immediately, without waiting for the background
            // lookup.
            return super.onKeyUp(keyCode, event);

        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Timber.d("onResume: %s", this.getClass().getSimpleName());
        FirebaseCrashlytics.getInstance().log("> onResume: " + this.getClass().getSimpleName());
        final ThemeApplier themeManager = this.themeManager;
        final PreferenceStore preferenceStore = this.getComponent().app.getSettingsPreferences();
        final String prefs_display_theme_key = getString(R.string.prefs_display_theme_key);
        final String valueOf = String.valueOf(0);
        final String storedTheme = preferenceStore.getString(prefs_display_theme_key, valueOf);

        // Each setting is read and clamped with the same ranges as in onCreate, so both sides of
        // the comparison agree. For example, a stored accent "15" clamps to 0, matches accentIndex
        // 0 and causes no recreate. The theme index is compared unclamped, as it was stored.
        final int theme = Integer.parseInt(storedTheme);
        String storedValue = this.getComponent().app.getSettingsPreferences()
            .getString(getString(R.string.prefs_display_theme_accent_key), String.valueOf(0));
        int accent = Integer.parseInt(storedValue);
        storedValue = this.getComponent().app.getSettingsPreferences()
            .getString(getString(R.string.prefs_display_theme_surface_key), String.valueOf(0));
        int surface = Integer.parseInt(storedValue);
        storedValue = this.getComponent().app.getSettingsPreferences()
            .getString(getString(R.string.prefs_display_theme_toolbar_key), String.valueOf(0));
        int toolbar = Integer.parseInt(storedValue);
        storedValue = this.getComponent().app.getSettingsPreferences()
            .getString(getString(R.string.prefs_display_ui_font_key), String.valueOf(0));
        final int font = Integer.parseInt(storedValue);
        storedValue = this.getComponent().app.getSettingsPreferences()
            .getString(getString(R.string.prefs_language_key), "en");

        if (accent < 0 || accent >= 10) {
            accent = 0;
        }
        if (surface < 0 || surface >= 10) {
            surface = 0;
        }
        if (toolbar < 0 || toolbar >= 13) {
            toolbar = 0;
        }
        int fallbackIndex = font >= 0 && font < 3 ? font : 0;
        // A difference in any of the six values, including the language code compared with equals,
        // triggers recreate(). The new instance's onCreate then applies the new settings.
        if (theme != themeManager.fontIndex || accent != themeManager.accentIndex || surface != themeManager.surfaceIndex || toolbar != themeManager.toolbarIndex || themeManager.fallbackIndex != fallbackIndex || !themeManager.languageCode.equals(storedValue)) {

            Timber.i("theme %s %s accent %s %s surface %s %s toolbar %s %s", theme, themeManager.fontIndex, accent, themeManager.accentIndex,
                surface, themeManager.surfaceIndex, toolbar, themeManager.toolbarIndex);

            themeManager.activity.recreate();
        }
        final Window window = this.getWindow();
        WindowInsetsControllerCompat windowStyle = new WindowInsetsControllerCompat(window, this.getWindow().getDecorView());
        // This runs on every resume, including one that has just called recreate().
        this.themeManager.applyTheme(windowStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("> onStart: %s", this.getClass().getSimpleName());
        FirebaseCrashlytics.getInstance().log("> onStart: " + this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("> onStop: %s", this.getClass().getSimpleName());
        FirebaseCrashlytics.getInstance().log("> onStop: " + this.getClass().getSimpleName());
    }

    @Override
    public boolean shouldExitOnBack() {
        // Always false here; subclasses may override it.
        return false;
    }

    @Override
    public final IntentLauncher createResultDispatcher() {
        // This getter and those below delegate to getComponent(), so each one builds the accessor
        // on first use.
        return this.getComponent().getIntentLauncher();
    }

    @Override
    public final ListenerRegistry createBackPressHandler() {
        FragmentComponents fragmentComponents = this.getComponent().fragmentComponents;
        // Falls back to ListenerRegistry.INSTANCE when no registry has been set.
        if (fragmentComponents.scopedRegistry == null) {
            fragmentComponents.scopedRegistry = ListenerRegistry.INSTANCE;
        }
        // The fallback is stored, so later calls return the same registry without checking again.
        return fragmentComponents.scopedRegistry;
    }

    @Override
    public final ExportTask getPermissionHelper() {
        return this.getComponent().getPasswordHelper();
    }

    @Override
    public final DataStore getToastsHelper() {
        return this.getComponent().getRecentsStore();
    }

    @Override
    public final void navigateUp() {
        // Back handling tries these steps in order: pop the back stack, show a provider's
        // fragment, navigate up, and finally the back dispatcher.
        final FragmentNavigator navigator = (FragmentNavigator) this.getComponent().getDrawerController().holder;

        FragmentActivity mActivity = navigator.activity;
        final ContainerProvider container = navigator.container;
        FragmentManager fragmentManager = navigator.fragmentManager;

        // Once state is saved, the method does nothing, because committing a fragment transaction
        // after state is saved throws IllegalStateException.
        if (!fragmentManager.isStateSaved()) {
            // The current fragment is read before any pop, so the provider check below sees the
            // fragment that was showing when navigateUp was called.
            Fragment currentFragment = fragmentManager.findFragmentById(container.getContainer().getId());

            int backStackEntryCount = fragmentManager.getBackStackEntryCount();

            // With a back stack, drop the current fragment and pop the stack
            if (backStackEntryCount > 0) {
                // The removal is committed asynchronously and the pop runs immediately. If the pop
                // returns false, control falls through to the provider and navigate-up steps.
                fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(container.getContainer().getId())).commit();
                if (fragmentManager.popBackStackImmediate()) {
                    return;
                }
            }

            if (currentFragment instanceof FragmentProvider) {
                Fragment fragment = ((FragmentProvider) currentFragment).getFragment();
                // A provider that returns null falls through to onNavigateUp. A non-null fragment
                // replaces the current one under its own tag.
                if (fragment != null) {
                    navigator.replaceFragment(fragment, false, true, fragment.getTag(), false);
                    return;
                }
            }
            // The back dispatcher is used only when onNavigateUp reports that it did not handle
            // the event.
            if (!mActivity.onNavigateUp()) {
                mActivity.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

}
