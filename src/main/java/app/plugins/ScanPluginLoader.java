/*
 * Configures the shared plugin search for scan plugins with its own discovery action, meta-data
 * version key, ".Scan" class suffix and ScanInterface, and reads the host version from a build
 * constant.
 */
package app.plugins;

import android.content.Context;
import android.content.Intent;

import org.eu.thedoc.valbenex.interfaces.BuildConfig;
import org.eu.thedoc.valbenex.interfaces.ScanInterface;

public final class ScanPluginLoader extends PluginLoader {

    public ScanPluginLoader(Context context) {
        super(context);
    }


    @Override
    public int getApiVersion() {
        int apiVersion;
        final String version = BuildConfig.SCAN_API_VERSION;
        try {
           apiVersion = Integer.parseInt(version);
        } catch (NumberFormatException exception) {
          // If the build constant is not an integer, the version falls back to 1, and plugins must
          // then declare 1 to pass the version check.
          apiVersion = 1;
        }
        return apiVersion;
    }

    @Override
    public String getVersionMetaKey() {
        return "org.eu.thedoc.valbenex.interfaces.scan.version";
    }

    @Override
    public String getClassSuffix() {
        return ".Scan";
    }

    @Override
    public Class<?> getInterfaceClass() {
        return ScanInterface.class;
    }

    @Override
    public Intent createDiscoveryIntent() {
       return new Intent("org.eu.thedoc.valbenex.intent.scan");
    }
}
