/*
 * Describes a sortable list entry with a type, position, uid, icon name, display name and parent
 * id, plus a sort order string and an integer flag that Gson maps under snake_case keys. loadIcon
 * draws the entry's icon into an image view, and equals and hashCode compare the id and the
 * displayed fields.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import app.drawables.TextIconDrawable;
import iconfont.FontTag;
import com.google.gson.annotations.SerializedName;
import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.icons.utils.IconMap;
import app.markdown.editor.AndroidUtils;

public class SortableItemModel extends BaseModel {
    public int type;
    public int position;
    public String uid;
    public String iconName;
    public String name;
    @SerializedName("sort_order")
    private String sortOrder;
    @SerializedName("sort_boolean")
    private Integer sortFlag;

    public String parentId;

    /**
     * The no-argument form starts with an empty name and uid, the default icon name, position 999
     * and parentId "0".
     */
    public SortableItemModel() {
        name = "";
        uid = "";
        iconName = "miro build";
        position = 999;
        parentId = "0";
    }

    public final Integer getSortFlag() {
        return sortFlag;
    }

    public final String getSortOrder() {
        return sortOrder;
    }

    public final void loadIcon(Context context, AppCompatImageView appCompatImageView) {
        // Icon names with a font prefix become a text-drawn icon; any other name is resolved as a
        // drawable resource through AndroidUtils.
        if (IconMap.hasFontPrefix(this.iconName)) {
            appCompatImageView.setImageDrawable(new TextIconDrawable(context, new FontTag(this.iconName)));
            return;
        }

        appCompatImageView.setImageResource(AndroidUtils.getDrawableResourceId(context, this.iconName));
    }

    public final void setSortFlag(Integer num) {
        this.sortFlag = num;
    }

    public final void setSortOrder(String str) {
        this.sortOrder = str;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortableItemModel that = (SortableItemModel) o;
        // type and parentId are left out, so entries that differ only in those fields compare
        // equal; hashCode uses the same seven fields.
        return id == that.id && position == that.position &&
                Objects.equals(uid, that.uid) &&
                Objects.equals(name, that.name) &&
                Objects.equals(iconName, that.iconName) &&
                Objects.equals(sortOrder, that.sortOrder) &&
                Objects.equals(sortFlag, that.sortFlag);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, position, uid, name, iconName, sortOrder, sortFlag);
    }

    /**
     * Unlike the no-argument form, this leaves name and parentId null.
     */
    public SortableItemModel(
            int id,
            int type,
            int position,
            String uid,
            String iconName) {
        this.id = id;
        this.uid = uid;
        this.iconName = iconName;
        this.type = type;
        this.position = position;
    }

    /**
     * Assigns none of the fields declared here, so the strings stay null and the numbers stay 0.
     */
    public SortableItemModel(int i) {}

}
