/*
 * Gives screens one object for reaching both app-wide services, cached on AppComponents, and
 * per-activity ones, cached on FragmentComponents. Each real getter checks its field and builds
 * the object on first use from the context, the activity or other getters. It then caches the
 * object on the owning holder, so every accessor that shares that holder sees the same instance.
 * The many alias fields and methods all lead back to these few getters. Getters for
 * activity-scoped objects dereference fragmentComponents, so they need the two-argument
 * constructor.
 */
package app.inject;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.AppDatabaseProvider;
import app.core.ServiceContainer;
import app.notify.NotificationHelper;
import app.plugins.PluginManager;
import app.task.ExportTask;
import app.tasks.AudioPlayer;
import app.tasks4.PinNotificationPresenter;

import storage.DataStore;

import expiry.TimeoutTracker;

import fragments.ContainerProvider;
import fragments.FragmentNavigator;

import timber.log.Timber;

import installation.CrossProcessLock;

import org.eu.thedoc.bibtex.utils.BibTexImportPresenter;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import share.IntentLauncher;

import ui.HostCallbacks;

import app.notes.MarkdownRepository;

public final class ComponentAccessors {

    public final AppComponents app;
    /**
     * Not final, unlike the ten dialog alias fields. If this field is reassigned, those aliases
     * keep pointing to the holder given to the constructor.
     */
    public FragmentComponents fragmentComponents;

    /**
     * The names other screens read the app-wide preference stores through. Each is the app
     * components themselves: getSettingsPreferences() and getDefaultPreferences() give the stores.
     */
    public final AppComponents prefs, preferences, preferenceModule, preferencesModule, settings, holder,
            preferenceProvider, preferenceFactory, appContainer, settingsProvider, services, appComponents;

    /**
     * The names screens reach the per-activity dialog launcher through; getDialog() gives it.
     * Null with the app-only constructor.
     */
    public final FragmentComponents dialogs, dialogModule, dialogLauncher, dialogProvider, dialogLauncherProvider,
            launcherProvider, launcher, dialogsModule, dialogsProvider, dialogsManager;

    /**
     * The chained assignments make every alias a copy of the same reference. No alias holds state
     * of its own.
     */
    public ComponentAccessors(FragmentComponents fragmentComponents, AppComponents app){
        this.fragmentComponents = fragmentComponents;
        this.app = app;
        this.prefs = this.preferences = this.preferenceModule = this.preferencesModule = this.settings = this.holder =
                this.preferenceProvider = this.preferenceFactory = this.appContainer = this.settingsProvider = this.services =
                this.appComponents = app;
        this.dialogs = this.dialogModule = this.dialogLauncher = this.dialogProvider = this.dialogLauncherProvider =
                this.launcherProvider = this.launcher = this.dialogsModule = this.dialogsProvider = this.dialogsManager = fragmentComponents;
    }

    /**
     * With this constructor, fragmentComponents and all ten dialog aliases are null. Any
     * activity-scoped getter then fails with a NullPointerException.
     */
    public ComponentAccessors(AppComponents app){
        this(null, app);
    }

    public final ServiceContainer getNoteStorage() {
        AppComponents appComponents = this.app;
        if (appComponents.noteStorage == null) {
                    Context context = appComponents.context;
            // The result is discarded. The call only makes sure the default store exists and is
            // cached before the container is built.
            appComponents.getDefaultPreferences();
            AppPreferences settingsPreferences = appComponents.getSettingsPreferences();
           PluginManager pluginManager = appComponents.getPluginManager();
             // The container receives the settings store and the shared plugin manager, each of
             // which is built first if absent.
             appComponents.noteStorage = new ServiceContainer(context, settingsPreferences, pluginManager);
        }
        return appComponents.noteStorage;
    }

    /**
     * The player is cached in the field named fileStore, and getPlayer also resolves here.
     */
    public final AudioPlayer getFileStore() {
        AppComponents appComponents = this.app;
        if (appComponents.fileStore == null) {
            appComponents.fileStore = new AudioPlayer(appComponents.context);
        }
        return appComponents.fileStore;
    }

    public final BibTexImportPresenter getBibtexHelper() {
        AppComponents appComponents = this.app;
        if (appComponents.bibtexHelper == null) {
            appComponents.bibtexHelper = new BibTexImportPresenter(appComponents.context);
        }
        return appComponents.bibtexHelper;
    }

    /**
     * The provider is built with the settings store, which is created first if it has not been
     * yet.
     */
    public final AppDatabaseProvider getNoteRepository() {
        AppComponents appComponents = this.app;
        if (appComponents.noteRepository == null) {
            appComponents.noteRepository = new AppDatabaseProvider(appComponents.context, appComponents.getSettingsPreferences());
        }
        return appComponents.noteRepository;
    }

    /**
     * A new inflater is looked up from the holder's activity on every call and is not cached.
     */
    public final LayoutInflater getLayoutInflater () {
        FragmentActivity activity = this.fragmentComponents.fragment;
        return LayoutInflater.from(activity);
    }

    public final MarkdownRepository getSyncRepository() {
        // The store is fetched on every call, even when the repository is already cached. Only the
        // store from the first call ever reaches the constructor.
        AppPreferences appPreferences = app.getSettingsPreferences();
        FragmentComponents fragmentComponents = this.fragmentComponents;
        if (fragmentComponents.repository == null) {
           // The repository is cached per activity, so each activity's holder builds its own
           // repository bound to that activity.
           fragmentComponents.repository = new MarkdownRepository(fragmentComponents.fragment, appPreferences);
        }
        return fragmentComponents.repository;
    }

    public final HostCallbacks getHostActivity () {
        // The cast is checked at run time. An activity that does not implement HostCallbacks
        // causes a ClassCastException here and in every host alias.
        return (HostCallbacks) fragmentComponents.fragment;
    }

    public final NotificationHelper getNotificationHelper() {
        AppComponents appComponents = this.app;
        if (appComponents.notificationHelper == null) {
            Context context = appComponents.context;
            appComponents.notificationHelper = new NotificationHelper(context);
        }
        return appComponents.notificationHelper;
    }

    public final IntentLauncher getSessionManager() {
        FragmentComponents fragmentComponents = this.fragmentComponents;
        if (fragmentComponents.sessionManager == null) {
            // INSTANCE is shared, so its fragment is set to this holder's activity on every ask.
            IntentLauncher intentLauncher = IntentLauncher.instance;
            fragmentComponents.sessionManager = intentLauncher;
        }
        // This sits outside the null check so that each call re-points the shared launcher. After
        // another activity's holder has aimed it elsewhere, asking through this holder aims it
        // back here.
        fragmentComponents.sessionManager.fragment = fragmentComponents.fragment;
        return fragmentComponents.sessionManager;
    }

    public final TimeoutTracker getScreenLockTimer() {
             AppComponents appComponents = this.app;
        // The timeout setting is read only when the tracker is first built. This getter never
        // re-reads it, so a setting changed later does not reach the cached tracker.
        if (appComponents.screenLockTimer == null) {

            Object[] storedValue = {Integer.valueOf(appComponents.getSettingsPreferences().getInt(0, appComponents.context.getString(R.string.prefs_encryption_screen_lock_timeout_key)))};
            TimeoutTracker tracker = new TimeoutTracker();
            int timeoutMinutes = ((Integer) storedValue[0]).intValue();
            // The stored value is treated as minutes. For example, 5 gives 300000 ms. The
            // multiplication is in int, so values above 35791 minutes wrap.
            tracker.timeoutMillis = timeoutMinutes * 60000;

                 // The log divides the milliseconds back to seconds, so 5 minutes logs 300.
                 Object[] args = {tracker.timeoutMillis / 1000};
                 Timber.i(".timeout-set %s sec", args);


           appComponents.screenLockTimer = tracker;
        }
       return appComponents.screenLockTimer;
    }


      public final ExportTask getPasswordHelper() {
           FragmentComponents fragmentComponents = this.fragmentComponents;
           // The export task is cached in the field named keyGenerator, one per activity, and
           // getExportTask returns the same object.
           if (fragmentComponents.keyGenerator == null) {
               fragmentComponents.keyGenerator = new ExportTask(fragmentComponents.fragment);
           }
            return fragmentComponents.keyGenerator;
      }


      public final PinNotificationPresenter getFileHelper() {
          // The app-wide helper is fetched, and created if needed, on every call. Only the first
          // call's helper is handed to the presenter.
          NotificationHelper notificationHelper = this.getNotificationHelper();
            FragmentComponents fragmentComponents = this.fragmentComponents;
            if (fragmentComponents.fileHelper == null) {
      fragmentComponents.fileHelper = new PinNotificationPresenter(fragmentComponents.fragment,  notificationHelper);
           }
              return fragmentComponents.fileHelper;
      }


    public final CrossProcessLock getDrawerController() {
        FragmentComponents fragmentComponents = this.fragmentComponents;
        FragmentActivity fragment = fragmentComponents.fragment;

        if (fragmentComponents.bottomSheetController == null) {
            // The navigator has its own null check, so a navigator already set on the holder is
            // reused rather than replaced.
            if (fragmentComponents.navigator == null) {
                // The activity must also implement ContainerProvider, or this cast throws.
                ContainerProvider containerProvider = (ContainerProvider) fragment;
                FragmentManager fragmentManager = fragment.getSupportFragmentManager();

                fragmentComponents.navigator = new FragmentNavigator(fragment, containerProvider, fragmentManager);
            }
            FragmentNavigator navigator = fragmentComponents.navigator;
            // The lock is built from the navigator and the activity. Both the navigator and the
            // lock are then fixed for this holder.
            fragmentComponents.bottomSheetController = new CrossProcessLock(navigator, fragment);
        }

        return fragmentComponents.bottomSheetController;

    }

    public final DataStore getRecentsStore() {
        FragmentComponents fragmentComponents = this.fragmentComponents;
        // Despite the field name, this is a per-activity DataStore and is separate from the app
        // preference stores.
        if (fragmentComponents.settings == null) {
            fragmentComponents.settings = new DataStore(fragmentComponents.fragment);
        }
        return fragmentComponents.settings;
    }


    public final DialogBuilder getDialogBuilder() {
        FragmentComponents fragmentComponents = this.fragmentComponents;
        if (fragmentComponents.dialogBuilder == null) {
            LayoutInflater inflater = LayoutInflater.from(fragmentComponents.fragment);
            // This creates the holder's dialog launcher if it is absent. The builder and the
            // dialog accessors then share one launcher.
            DialogLauncher dialog = fragmentComponents.getDialog();

            DialogBuilder builder = new DialogBuilder();
            builder.inflater = inflater;
            builder.dialogLauncher = dialog;

            fragmentComponents.dialogBuilder = builder;
        }
        return fragmentComponents.dialogBuilder;
    }



    // ---- Preferences ----

    /** App state kept outside the settings (e.g. the launcher shortcut version). */
    public final AppPreferences getPreferencesHelper() {
        // This gives the default store, not the settings store.
        return app.getDefaultPreferences();
    }

    public final AppPreferences preferences() {
        // Same default store as getPreferencesHelper and getRepoPrefs.
        return app.getDefaultPreferences();
    }

    public final AppPreferences getRepoPrefs() {
        return app.getDefaultPreferences();
    }

    public final AppPreferences getAppPrefs() {
        // The only getter in this group that returns the settings store. It is the same store
        // handed to the note storage, database provider and markdown repository.
        return app.getSettingsPreferences();
    }

    // ---- App-wide services ----

    public final ServiceContainer getUseCases() {
        // Every ServiceContainer alias below delegates to getNoteStorage, so all of them return
        // one shared container.
        return getNoteStorage();
    }

    public final ServiceContainer services() {
        return getNoteStorage();
    }

    public final ServiceContainer getServices() {
        return getNoteStorage();
    }

    public final ServiceContainer getTasks() {
        return getNoteStorage();
    }

    public final ServiceContainer getPresenters() {
        return getNoteStorage();
    }

    public final ServiceContainer getControllers() {
        return getNoteStorage();
    }

    public final ServiceContainer getViewModels() {
        return getNoteStorage();
    }

    public final ServiceContainer getNoteComponent() {
        return getNoteStorage();
    }

    public final ServiceContainer getAppComponent() {
        return getNoteStorage();
    }

    public final ServiceContainer appComponent() {
        return getNoteStorage();
    }

    public final ServiceContainer getComponents() {
        return getNoteStorage();
    }

    public final PluginManager getPluginManager() {
        // Delegates to the app holder, so this is the same manager the note storage was built
        // with.
        return app.getPluginManager();
    }

    // ---- Databases ----

    public final AppDatabaseProvider getDatabases() {
        // Every database alias delegates to getNoteRepository and returns the one cached provider.
        return getNoteRepository();
    }

    public final AppDatabaseProvider getDatabase() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider getDatabaseProvider() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider databases() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider getDatabaseFactory() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider getDatabaseComponent() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider getDatabaseModule() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider repositories() {
        return getNoteRepository();
    }

    public final AppDatabaseProvider getRepositories() {
        return getNoteRepository();
    }

    // ---- Dialogs and views ----

    public final DialogLauncher dialogs() {
        // This is per-activity and needs fragment components. With the app-only constructor it
        // throws.
        return fragmentComponents.getDialog();
    }

    public final DialogLauncher getSelectorDialog() {
        return fragmentComponents.getDialog();
    }

    public final LayoutInflater getInflater() {
        // Each call gives a fresh lookup rather than the inflater held inside the dialog builder.
        return getLayoutInflater();
    }

    public final DialogBuilder getViewFactory() {
        // All view and layout aliases return the single cached DialogBuilder for this activity.
        return getDialogBuilder();
    }

    public final DialogBuilder viewFactory() {
        return getDialogBuilder();
    }

    public final DialogBuilder getViews() {
        return getDialogBuilder();
    }

    public final DialogBuilder getLayoutProvider() {
        return getDialogBuilder();
    }

    public final DialogBuilder getLayoutInflaterHolder() {
        return getDialogBuilder();
    }

    public final DialogBuilder getInflaterHolder() {
        return getDialogBuilder();
    }

    // ---- Navigation and host ----

    public final CrossProcessLock getNavigation() {
        // Every navigation alias builds the navigator and lock on first use, then returns the same
        // lock.
        return getDrawerController();
    }

    public final CrossProcessLock navigation() {
        return getDrawerController();
    }

    public final CrossProcessLock getNavigator() {
        return getDrawerController();
    }

    public final CrossProcessLock getNavigatorHolder() {
        return getDrawerController();
    }

    public final CrossProcessLock getScreensNavigator() {
        return getDrawerController();
    }

    public final CrossProcessLock getInstallation() {
        return getDrawerController();
    }

    public final CrossProcessLock getGalleryLauncher() {
        return getDrawerController();
    }

    public final HostCallbacks getHost() {
        // Each host alias repeats the cast on every call.
        return getHostActivity();
    }

    public final HostCallbacks getHostCallbacks() {
        return getHostActivity();
    }

    public final HostCallbacks hostCallbacks() {
        return getHostActivity();
    }

    // ---- Intents, rendering, notifications, lock ----

    public final IntentLauncher getIntentLauncher() {
        // Every intent alias also re-points the shared launcher at this holder's activity.
        return getSessionManager();
    }

    public final IntentLauncher getIntentHelper() {
        return getSessionManager();
    }

    public final IntentLauncher getFileOpener() {
        return getSessionManager();
    }

    public final IntentLauncher getFileLauncher() {
        return getSessionManager();
    }

    public final IntentLauncher getFilePicker() {
        return getSessionManager();
    }

    public final MarkdownRepository syncRepository() {
        // All markdown aliases return the per-activity repository from getSyncRepository.
        return getSyncRepository();
    }

    public final MarkdownRepository getMarkdownService() {
        return getSyncRepository();
    }

    public final MarkdownRepository getMarkdownFactory() {
        return getSyncRepository();
    }

    public final MarkdownRepository getImageLoaderProvider() {
        return getSyncRepository();
    }

    public final PinNotificationPresenter getPinNotificationPresenter() {
        // Both pin notification aliases share getFileHelper's presenter, which is tied to the
        // app-wide notification helper.
        return getFileHelper();
    }

    public final PinNotificationPresenter getPinNotifications() {
        return getFileHelper();
    }

    public final NotificationHelper getNotificationFactory() {
        // These return the single app-wide helper.
        return getNotificationHelper();
    }

    public final NotificationHelper getNotificationBuilder() {
        return getNotificationHelper();
    }

    public final AudioPlayer getPlayer() {
        return getFileStore();
    }

    public final TimeoutTracker getLockTimer() {
        // All lock aliases return the tracker whose timeout was fixed when it was first built.
        return getScreenLockTimer();
    }

    public final TimeoutTracker lock() {
        return getScreenLockTimer();
    }

    public final TimeoutTracker getLockSettings() {
        return getScreenLockTimer();
    }

    public final ExportTask getExportTask() {
        // Returns the per-activity task cached in keyGenerator.
        return getPasswordHelper();
    }
}
