/*
 * Application entry point that builds the shared dependency container, applies the saved date
 * format, installs Bouncy Castle as the top security provider, sets up crash reporting and logging
 * from the analytics preference, and starts a plugin reload. The container is created lazily, so
 * anything calling getContainer, including onCreate itself, gets the same instance.
 */
package org.eu.thedoc.valbenex.common;

import android.app.Application;
import android.os.Looper;

import app.inject.AppComponents;

import app.security.SecurityHolder;
import app.security.SecurityProviderTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.Security;

import app.plugins.PluginReloadTask;
import app.plugins.PluginManager;

import app.logging.ErrorLogTree;
import app.logging.FileLogger;
import app.logging.LogcatLogger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import app.securitystate.SecurityState;

import app.markdown.editor.DateFormats;
import app.markdown.editor.EditorTextUtils;

import timber.log.Timber;

public class BaseApplication extends Application {
    public AppComponents container;
    public AppPreferences preferences;

    /**
     * Creates the container from the application context on first call and reuses it afterwards;
     * this is not synchronized.
     */
    public final AppComponents getContainer() {
        if (this.container == null) {
            this.container = new AppComponents(getApplicationContext());
        }
        return this.container;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppPreferences appPreferences = getContainer().getSettingsPreferences();
        this.preferences = appPreferences;
        // Falls back to the stored default pattern when no preference is saved.
        String dateFormat = appPreferences.getString(getString(R.string.prefs_display_misc_app_wide_date_format_key), "dd MMM yyyy hh:mm:ss a");
        // A blank saved value is ignored, so the shared pattern keeps whatever it already held.
        if (!EditorTextUtils.isBlank(dateFormat)) {
            DateFormats.instance.pattern.set(dateFormat);
        }
        try {
            // Removing first is needed because insertProviderAt does nothing when a provider with
            // the same name is already installed; re-inserting at position 1 makes Bouncy Castle
            // the preferred provider.
            Security.removeProvider("BC");
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            // Read only so that the holder class is initialized.
            SecurityState instance = SecurityHolder.instance;
            // Throwing here skips the provider task, but the exception is caught below and only
            // logged, so startup continues.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("Must be called on the UI thread");
            }
            new SecurityProviderTask(this, this).execute(new Void[0]);
        } catch (Exception e) {
            Timber.e(e, "Couldn't add BountyCastle");
        }
        // Collection is off by default and switched on again only in the analytics branch below.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        boolean isAnalyticsEnabled = this.preferences.getBoolean(R.string.prefs_analytics_key, false);
        // File logging is always installed; the logcat tree is added only when analytics is off.
        Timber.plant(new FileLogger(this));
        if (!isAnalyticsEnabled) {
            Timber.plant(new LogcatLogger());
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            Timber.plant(new ErrorLogTree());
        }
        PluginManager manager = getContainer().getPluginManager();
        // Runs the reload on the plugin manager's own executor, keeping it off the main thread.
        manager.executor.execute(new PluginReloadTask(manager, false));
    }
}
