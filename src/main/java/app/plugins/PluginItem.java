package app.plugins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public class PluginItem {

    @p9.a_2
    @p9.c_2("pkgName")
    private String packageName;

    @p9.a_2
    @p9.c_2("title")
    private String title;

    @p9.a_2
    @p9.c_2("drawableUri")
    private String drawableUri;

    public PluginItem(String title, String pkgName) {
        this.title = title;
        this.packageName = pkgName;
    }

    public Drawable loadIcon(Context context) {
        Drawable result = null;
        final String pkgName = packageName;

        if (pkgName != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                result = appInfo.loadIcon(context.getPackageManager());
            } catch (Exception exception) {
                hv.a_2.c(exception);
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
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }
}
