/*
 * Holds a key, value, description and icon name for one attribute row and can draw that icon into
 * an image view; equality covers all four plus the id.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import app.drawables.TextIconDrawable;
import app.markdown.editor.AndroidUtils;
import iconfont.FontTag;
import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.icons.utils.IconMap;

public final class YamlAttributeModel extends BaseModel {
    public String key = "";
    public String value = "";
    public String description = "";
    public String icon = "miro build";

    public void loadIcon(Context context, AppCompatImageView iconView) {
        // Icon strings with a font prefix are drawn as text glyphs through TextIconDrawable; any
        // other string is looked up as a drawable resource by name.
        if (IconMap.hasFontPrefix(this.icon)) {
            iconView.setImageDrawable(new TextIconDrawable(context, new FontTag(this.icon)));
        } else {
            iconView.setImageResource(AndroidUtils.getDrawableResourceId(context, this.icon));
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YamlAttributeModel model = (YamlAttributeModel) o;
        return id == model.id && this.icon.equals(model.icon) && value.equals(model.value) && Objects.equals(key, model.key) && Objects.equals(description, model.description);
    }

    @Override
    public int hashCode() {
        // hashCode uses the same five fields as equals, so equal models hash alike.
        return Objects.hash(id, icon, key, value, description);
    }
}
