/*
 * Holds the app-wide objects that are built from one Context, and creates each one only when it is
 * first requested. The plugin manager and the two preference stores are built here, each inside a
 * null check, and the result is cached in its public field. ComponentAccessors reads and writes
 * the other fields directly and fills them the same way. Once a field is set, every later request
 * gets that same instance for as long as this holder lives.
 */
package app.inject;

import android.content.Context;

import app.core.AppDatabaseProvider;
import app.core.ServiceContainer;
import app.markdown.editor.VibratorHelper;
import app.notify.NotificationHelper;
import app.plugins.ButtonPluginLoader;
import app.plugins.PluginManager;
import app.plugins.ScanPluginLoader;
import app.presenter.KeyShortcutPresenter;
import app.tasks.AudioRecorderController;
import app.tasks.AudioPlayer;

import expiry.TimeoutTracker;

import org.eu.thedoc.bibtex.utils.BibTexImportPresenter;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import tts.TtsManager;

public final class AppComponents {
    public final Context context;
    public AppPreferences defaultPreferences;
    public AppPreferences settingsPreferences;
    public ServiceContainer noteStorage;
    public AudioPlayer fileStore;
    public AudioRecorderController audioRecorder;
    public PluginManager pluginManager;
    public KeyShortcutPresenter shortcutPresenter;
    public AppDatabaseProvider noteRepository;
    public NotificationHelper notificationHelper;
    public TimeoutTracker screenLockTimer;
   public VibratorHelper vibratorHelper;
    public BibTexImportPresenter bibtexHelper;
    public TtsManager ttsManager;

    public AppComponents(Context context) {
        this.context = context;
    }

    /**
     * Both loaders are attached before the manager is stored in the field. A caller on the same
     * thread therefore never receives a cached manager whose loaders are unset.
     */
    public final PluginManager getPluginManager() {
        if (this.pluginManager == null) {
            PluginManager manager = new PluginManager();
            Context appContext = this.context;
            manager.buttonPlugins = new ButtonPluginLoader(appContext);
            manager.scanPlugins = new ScanPluginLoader(appContext);
            this.pluginManager = manager;
        }
        return this.pluginManager;
    }

    public final AppPreferences getDefaultPreferences() {
        if (this.defaultPreferences == null) {
            // The two stores are separate AppPreferences instances opened under different names,
            // "_default_pref" here and "_settings" below. A caller must pick the getter that
            // matches the store where the value lives.
            this.defaultPreferences = new AppPreferences(this.context, "_default_pref");
        }
        return this.defaultPreferences;
    }

    public final AppPreferences getSettingsPreferences() {
        if (this.settingsPreferences == null) {
            this.settingsPreferences = new AppPreferences(this.context, "_settings");
        }
        return this.settingsPreferences;
    }

}
