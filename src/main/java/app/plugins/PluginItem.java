/*
 * Describes one plugin for listing: its title and package name, with Gson key names on the exposed
 * fields. It loads the package's application icon on demand. Equality and the hash depend only on
 * the package name, so a set keeps one entry per package whatever the titles are.
 */
package app.plugins;

import timber.log.Timber;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PluginItem {

    @Expose
    @SerializedName("pkgName")
    private String packageName;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("drawableUri")
    private String drawableUri;

    public PluginItem(String title, String pkgName) {
        this.title = title;
        this.packageName = pkgName;
    }

    /**
     * Returns null when the package name is null or the package lookup fails, for example after
     * the plugin is uninstalled. Callers must handle a missing icon.
     */
    public Drawable loadIcon(Context context) {
        Drawable result = null;
        final String pkgName = packageName;

        if (pkgName != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                result = appInfo.loadIcon(context.getPackageManager());
            } catch (Exception exception) {
                Timber.e(exception);
            }
        }
        return result;
    }

    public String getDrawableUri() {
        return drawableUri;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginItem that = (PluginItem) o;
        // The title plays no part here: items for package a.b titled "X" and "Y" are equal, and a
        // set keeps whichever was added first.
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }
}
