package app.plugins;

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

import app.markdown.editor.l_2;
import security.SignatureUtils;

public abstract class PluginLoader {

    public static final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

    public final PackageManager packageManager;
    public final Context context;
    public final ConcurrentHashMap<String, Class<?>> validPlugins;
    public final ConcurrentHashMap<String, Class<?>> mismatchedPlugins;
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
        hv.a_2.a.i(".searchPlugins %s",getClass().getSimpleName() );
        validPlugins.clear();
        mismatchedPlugins.clear();
        detectedPackages.clear();

        List<String> disabledPlugins = settings.getDisabledPluginButtons();
        final Intent IntentBody = createDiscoveryIntent();
        final List<ResolveInfo> resolvedInfos = packageManager.queryIntentActivities(IntentBody, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (l_2.n(packageName)){
                hv.a_2.a.l("  .package-name-empty");
                continue;
            }

            hv.a_2.a.i(".plugin %s", packageName);
            detectedPackages.add(packageName);
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                BaseBundle bundle = appInfo.metaData;
                if (bundle == null || !bundle.containsKey(getVersionMetaKey())) {
                    hv.a_2.a.l("  %s .bundle-api-key-missing", packageName);
                    continue;
                }

                int apiLevel;
                String version2 = bundle.getString(getVersionMetaKey());
                try {
                    apiLevel = Integer.parseInt(version2);
                } catch (NumberFormatException exception) {
                    apiLevel = -1;
                }

                if (apiLevel != getApiVersion()) {
                    hv.a_2.a.l("  %s .api-mismatch %s .required %s", packageName, apiLevel, getApiVersion());
                    continue;
                }

                PathClassLoader classLoader = new PathClassLoader(appInfo.sourceDir, contextClassLoader);
                Class<?> pluginClass = Class.forName(packageName+ getClassSuffix(), false, classLoader);
                if (!getInterfaceClass().isAssignableFrom(pluginClass)) {
                    hv.a_2.a.l("  %s .instance-error", packageName);
                    continue;
                }

                String signHash = SignatureUtils.getSigningCertHash(context, packageName);
                if (PluginManager.signatures.contains(signHash)) {
                    if (disabledPlugins.contains(packageName)) {
                        hv.a_2.a.e("   .user-override-disable-plugin");
                        continue;
                    }
                    validPlugins.put(packageName, pluginClass);
                } else {
                    // Unknown signer: kept apart, but still enabled unless the user turned it off
                    hv.a_2.a.l("  .signature-mismatch %s", signHash);
                    mismatchedPlugins.put(packageName, pluginClass);

                    if (!disabledPlugins.contains(packageName)) {
                        hv.a_2.a.e("  .user-override-add-plugin");
                        validPlugins.put(packageName, pluginClass);
                    }
                }
            }
            catch (Exception e) {
                hv.a_2.a(e);
            }
        }
    }
}
