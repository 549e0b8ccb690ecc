/*
 * Decides once, in the constructor, whether data collection is on by default, and keeps that
 * answer next to the given settings. A value stored in shared preferences wins. Without one, the
 * app manifest meta-data is checked. The result stays true when neither source sets the flag or
 * the package lookup throws.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import config.Settings;

public final class DataCollectionState {
    public final boolean dataCollectionDefaultEnabled;
    public final Settings settings;

    public DataCollectionState(Context context, String str, Settings settings) {
        // Both lookups go through the device-protected storage context, whose data Android keeps
        // readable before the user first unlocks the device.
        Context createDeviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
        // The preferences file name is a fixed prefix plus str, so each distinct str reads its own
        // stored flag.
        SharedPreferences sharedPreferences = createDeviceProtectedStorageContext.getSharedPreferences("com.google.firebase.common.prefs:" + str, 0);
        this.settings = settings;
        boolean z = true;
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            z = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // No stored preference: fall back to the manifest meta-data
            try {
                PackageManager packageManager = createDeviceProtectedStorageContext.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 is PackageManager.GET_META_DATA; without it,
                    // applicationInfo.metaData would not be filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(createDeviceProtectedStorageContext.getPackageName(), 128);
                    BaseBundle bundle;
                    // The meta-data value is used only when the application info, its bundle and
                    // the key are all present; otherwise z keeps its default of true.
                    if (!(applicationInfo == null || (bundle = applicationInfo.metaData) == null || !bundle.containsKey("firebase_data_collection_default_enabled"))) {
                        z = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        this.dataCollectionDefaultEnabled = z;
    }
}
