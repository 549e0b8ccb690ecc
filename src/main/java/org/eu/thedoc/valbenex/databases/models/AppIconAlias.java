/*
 * Pairs a component class name with a launcher mipmap resource id and keeps one fixed, ordered
 * table of sixteen such pairs in icons. Equality covers both fields, so two instances built from
 * the same name and icon are interchangeable. The diff callback in this package uses className to
 * decide whether two items are the same item, and uses this equals to decide whether their
 * contents match.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eu.thedoc.valbenex.R;

public final class AppIconAlias {
    public final int iconResId;
    public final String className;
    /**
     * Built once when the class loads. Arrays.asList returns a fixed-size list, so set works but
     * add or remove throws UnsupportedOperationException. Entries keep the order written below.
     */
    public static final List<AppIconAlias> icons;

    static {
        // Each entry gives the class name first and the icon second, matching the constructor's
        // parameter order.
        List<AppIconAlias> localIcons = Arrays.asList(
                new AppIconAlias("org.eu.thedoc.valbenex.MainActivityAlias", R.mipmap.ic_launcher_old),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.New", R.mipmap.ic_launcher),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity", R.mipmap.ic_launcher_modern),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Black", R.mipmap.ic_launcher_modern_black),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.BlackLight", R.mipmap.ic_launcher_modern_black_light),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Blue", R.mipmap.ic_launcher_modern_blue),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Brown", R.mipmap.ic_launcher_modern_brown),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.DarkRed", R.mipmap.ic_launcher_modern_dark_red),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Grey", R.mipmap.ic_launcher_modern_grey),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Maroon", R.mipmap.ic_launcher_modern_maroon),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Orange", R.mipmap.ic_launcher_modern_orange),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Purple", R.mipmap.ic_launcher_modern_purple),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Red", R.mipmap.ic_launcher_modern_red),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Teal", R.mipmap.ic_launcher_modern_teal),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.White", R.mipmap.ic_launcher_modern_white),
                new AppIconAlias("org.eu.thedoc.valbenex.screens.MainActivity.Yellow", R.mipmap.ic_launcher_modern_yellow)
        );

        icons = localIcons;
    }

    public AppIconAlias(String className, int iconResId) {
        this.className = className;
        this.iconResId = iconResId;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AppIconAlias alias = (AppIconAlias) obj;
        // Both fields must match. className.equals throws NullPointerException if this instance
        // was built with a null name.
        return iconResId == alias.iconResId && className.equals(alias.className);
    }

    @Override
	public int hashCode() {
        // Hashes the same two fields that equals compares, so equal aliases share a hash code, as
        // hashed collections require.
        return Objects.hash(iconResId, className);
    }
}
