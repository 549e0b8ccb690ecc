/*
 * Provides a discovery routine shared by the plugin kinds. Subclasses supply a discovery action, a
 * version meta-data key, a class-name suffix, the required interface and the host API version.
 * searchPlugins uses these to find installed packages, check each one and load its entry class
 * from the package's APK. The results go into the instance's maps, which searchPlugins clears and
 * refills in place, so code holding those map objects sees the new contents. Packages on the
 * user's disabled list stay out of validPlugins.
 */
package app.plugins;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BaseBundle;

import dalvik.system.PathClassLoader;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import android.text.TextUtils;

import app.notes.MarkdownUtils;

public abstract class PluginLoader {

    /**
     * Captured once when the class is initialised and used as the parent of every plugin class
     * loader. Interface types therefore resolve to the host's own classes.
     */
    public static final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

    public final PackageManager packageManager;
    public final Context context;
    /**
     * Maps each package name to its loaded entry class for packages the last search accepted into
     * use.
     */
    public final ConcurrentHashMap<String, Class<?>> validPlugins;
    /**
     * Packages whose signing hash is not in PluginManager.signatures. They are recorded here
     * before the disabled check, so they are kept whether or not they are disabled.
     */
    public final ConcurrentHashMap<String, Class<?>> mismatchedPlugins;
    /**
     * Every package that answered the discovery intent with a non-empty name, including packages
     * later rejected by a check.
     */
    public final HashSet<String> detectedPackages;
    public final AppPreferences settings;

    public PluginLoader(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        validPlugins = new ConcurrentHashMap<>();
        mismatchedPlugins = new ConcurrentHashMap<>();
        detectedPackages = new HashSet<>();
        settings = new AppPreferences(context, "_settings");
    }

    public abstract Intent createDiscoveryIntent();

    public abstract String getVersionMetaKey();

    public abstract Class<?> getInterfaceClass();

    public abstract String getClassSuffix();

    public abstract int getApiVersion();

    public void searchPlugins(){
        Timber.i(".searchPlugins %s",getClass().getSimpleName() );
        // Clearing first drops packages removed since the last search. The maps are emptied rather
        // than replaced, so references held elsewhere stay current.
        validPlugins.clear();
        mismatchedPlugins.clear();
        detectedPackages.clear();

        List<String> disabledPlugins = settings.getDisabledPluginButtons();
        final Intent discoveryIntent = createDiscoveryIntent();
        // MATCH_DEFAULT_ONLY limits results to activities that handle the action in the default
        // category.
        final List<ResolveInfo> resolvedInfos = packageManager.queryIntentActivities(discoveryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (TextUtils.isEmpty(packageName)){
                Timber.w("  .package-name-empty");
                continue;
            }

            Timber.i(".plugin %s", packageName);
            detectedPackages.add(packageName);
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                BaseBundle bundle = appInfo.metaData;
                if (bundle == null || !bundle.containsKey(getVersionMetaKey())) {
                    Timber.w("  %s .bundle-api-key-missing", packageName);
                    continue;
                }

                int apiLevel;
                // A non-integer or null value makes parseInt throw, which gives -1. For example,
                // with host version 2, "2" passes and "v2" is skipped as a mismatch.
                String version = bundle.getString(getVersionMetaKey());
                try {
                    apiLevel = Integer.parseInt(version);
                } catch (NumberFormatException exception) {
                    apiLevel = -1;
                }

                if (apiLevel != getApiVersion()) {
                    Timber.w("  %s .api-mismatch %s .required %s", packageName, apiLevel, getApiVersion());
                    continue;
                }

                // Loads from the plugin's APK with the host loader as parent, so the plugin sees
                // the host's own interface class and isAssignableFrom can succeed.
                PathClassLoader classLoader = new PathClassLoader(appInfo.sourceDir, contextClassLoader);
                // Passing false skips class initialisation, so the class's static code does not
                // run during the search. The name is the package name plus getClassSuffix().
                Class<?> pluginClass = Class.forName(packageName+ getClassSuffix(), false, classLoader);
                if (!getInterfaceClass().isAssignableFrom(pluginClass)) {
                    Timber.w("  %s .instance-error", packageName);
                    continue;
                }

                // The hash must match a list entry exactly as a string, so its text format has to
                // agree with the list.
                String signHash = MarkdownUtils.getSigningCertHash(context, packageName);
                if (PluginManager.signatures.contains(signHash)) {
                    // For a listed signer, a disabled package is left out of both maps.
                    if (disabledPlugins.contains(packageName)) {
                        Timber.i("   .user-override-disable-plugin");
                        continue;
                    }
                    validPlugins.put(packageName, pluginClass);
                } else {
                    // Unknown signer: kept apart, but still enabled unless the user turned it off
                    Timber.w("  .signature-mismatch %s", signHash);
                    mismatchedPlugins.put(packageName, pluginClass);

                    if (!disabledPlugins.contains(packageName)) {
                        Timber.i("  .user-override-add-plugin");
                        validPlugins.put(packageName, pluginClass);
                    }
                }
            }
            catch (Exception e) {
                Timber.e(e);
            }
        }
    }
}
