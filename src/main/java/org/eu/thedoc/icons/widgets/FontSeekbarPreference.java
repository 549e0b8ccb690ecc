/*
 * A seek-bar preference whose icon is a TextIconDrawable. The icon comes from an alias read from
 * the first ThemeAttrs attribute, in the four-argument constructor that the other constructors
 * chain to.
 */
package org.eu.thedoc.icons.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

import app.drawables.TextIconDrawable;

import timber.log.Timber;

import iconfont.FontTag;

import org.eu.thedoc.valbenex.R;

public class FontSeekbarPreference extends SeekBarPreference {

  public FontSeekbarPreference(Context context) {
    this(context, null);
  }

  @SuppressLint("RestrictedApi")
  public FontSeekbarPreference(Context context, AttributeSet attrs) {
    // Passes the app's seek-bar style attribute directly, without the platform fallback that the
    // other font preferences use.
    this(context, attrs, R.attr.seekBarPreferenceStyle);
  }

  public FontSeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public FontSeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // Without attributes the constructor stops before reading any alias, so no icon is set.
    if (attrs == null) return;
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(
        attrs, app.drawables.ThemeAttrs.attrs, 0, 0);
    String iconAlias = typedArray.getString(0);
    typedArray.recycle();
    Timber.i("iconAlias %s", iconAlias);
    setIcon(new TextIconDrawable(context, new FontTag(iconAlias)));
  }
}
