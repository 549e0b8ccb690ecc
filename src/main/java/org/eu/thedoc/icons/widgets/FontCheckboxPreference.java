/*
 * A checkbox preference whose icon is a TextIconDrawable built from an alias given in XML. Every
 * constructor funnels into the four-argument one. That constructor reads the first ThemeAttrs
 * attribute as the alias, wraps it in a FontTag and sets the drawable as the icon.
 */
package org.eu.thedoc.icons.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import app.drawables.TextIconDrawable;

import androidx.core.content.res.TypedArrayUtils;

import iconfont.FontTag;

import org.eu.thedoc.valbenex.R;

public class FontCheckboxPreference extends CheckBoxPreference {

  public FontCheckboxPreference(Context context) {
    this(context, null);
  }

  @SuppressLint("RestrictedApi")
  public FontCheckboxPreference(Context context, AttributeSet attrs) {
    // Resolves the app's checkbox preference style attribute, falling back to the platform
    // attribute when the theme does not define it.
    this(context, attrs, TypedArrayUtils.getAttr(context,
        R.attr.checkBoxPreferenceStyle,
        android.R.attr.checkBoxPreferenceStyle
    ));
  }

  public FontCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public FontCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // A preference built in code without attributes stops here, so no icon is set by this class.
    if (attrs == null) return;
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(
        attrs, app.drawables.ThemeAttrs.attrs, 0, 0);
    String iconAlias = typedArray.getString(0);
    typedArray.recycle();
    timber.log.Timber.i("iconAlias %s", iconAlias);
    setIcon(new TextIconDrawable(context, new FontTag(iconAlias)));
  }
}
