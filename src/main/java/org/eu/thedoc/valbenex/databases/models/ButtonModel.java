/*
 * Holds one button's display data: title, subtitle, hint, type tag, icon path and size, plus a
 * plugin package and a listener. parseViewType derives a view type from a group title, and
 * createIcon builds a 24dp Drawable from an installed package's icon or from the icon path as a
 * font tag. equals, hashCode and DIFF_CALLBACK together let list diffing tell which buttons
 * changed.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Objects;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.interfaces.ButtonInterface;

public final class ButtonModel extends BaseModel {

    public String type;
    public String hint;
    public String subtitle;
    public String title;
    public int iconSize;
    public String iconPath;
    public boolean enabled;
    public ButtonInterface.Listener listener;
    public String packageName;
    public String extra;

    public ButtonModel(){
        iconSize = 999;
        enabled = true;
    }
    public ButtonModel(int id, String title, String icon, String subtitle, String category) {
        iconSize = 999;
        enabled = true;
        this.id = id;
        this.title = title;
        this.iconPath = icon;
        this.subtitle = subtitle;
        // The category argument is stored in hint, not in a field of its own.
        this.hint = category;
        this.type = "style-start-end-action";
    }

    public ButtonModel(int iconSize, String name, String iconPath, String extra) {
        enabled = true;
        this.title = name;
        this.iconPath = iconPath;
        this.subtitle = "";
        this.hint = "";
        this.type = "type-custom";
        this.extra = extra;
        this.iconSize = iconSize;
    }

    /**
     * Sets nothing, so iconSize stays 0, enabled false and every string null, unlike the other
     * constructors.
     */
    public ButtonModel(int i) {}

    public int parseViewType() {
        // Returns 2 unless the title encodes a number. Example: type "type-group" with title
        // "Work\0\0(3)" takes "(3)" after the two NUL characters, strips the parentheses and
        // returns 3; "Work\0\0(x)" fails to parse and keeps 2.
        int viewType = 2;
        if (Objects.equals("type-group", type) && title.contains("\0\0")) {
            String groupString = title;
            String str = groupString.substring(groupString.indexOf("\0\0") + 2).replaceAll("\\(", "").replaceAll("\\)", "");
            timber.log.Timber.i("name - %s", str);
            try {
                viewType = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // keeps the default view type
            }
        }
        return viewType;
    }

    public Drawable createIcon(Context context) {
        Drawable iconDrawable = null;
        // Both icon kinds get square bounds of 24dp converted to pixels for this context.
        int size = app.inject.AppUtils.dpToPx(context, 24);
        // Plugin buttons use the application icon of the package named by packageName; a null
        // packageName or a failed lookup, such as a package that is not installed, leaves the
        // result null.
        if (type.equals("type-plugin")) {
            try {
                if (packageName != null) {
                    iconDrawable =
                            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadIcon(context.getPackageManager());
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } else {
            iconDrawable = new app.drawables.TextIconDrawable(context, new iconfont.FontTag(iconPath));
        }
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, size, size);
        }
        return iconDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ButtonModel that = (ButtonModel) o;
        // iconSize, listener, packageName and extra take no part in equality or the hash, so a
        // change only to them is not seen as a content change.
        return id == that.id && Objects.equals(title, that.title) && Objects.equals(iconPath, that.iconPath) && Objects.equals(subtitle, that.subtitle) && Objects.equals(hint, that.hint) && Objects.equals(type, that.type) && enabled == that.enabled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, iconPath, subtitle, hint, type, enabled);
    }

    /**
     * Both callbacks cast their arguments to ButtonModel, so the list this callback serves must
     * hold only ButtonModel items.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
        @Override
        public final boolean areItemsTheSame(Object o, Object n) {
            // Items count as the same entry by id alone. Content changes are detected by areContentsTheSame()
            // through equals.
            return ((ButtonModel) o).getId() == ((ButtonModel) n).getId(); // The IDs must be the same
        }

        @Override
        public final boolean areContentsTheSame(Object o, Object n) {
            return ((ButtonModel) o).equals((ButtonModel) n);
        }
    };
}
