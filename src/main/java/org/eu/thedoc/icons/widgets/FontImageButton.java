/*
 * An image button whose drawable is a TextIconDrawable made from an icon alias. The alias is read
 * from the first ThemeAttrs attribute at inflation, and setIconAlias replaces the drawable later.
 */
package org.eu.thedoc.icons.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import app.drawables.TextIconDrawable;
import app.drawables.ThemeAttrs;

import iconfont.FontTag;

import org.eu.thedoc.valbenex.R;

public class FontImageButton extends AppCompatImageButton {

  @SuppressLint("RestrictedApi")
  public FontImageButton(final Context context, final AttributeSet attrs) {
    super(context, attrs, R.attr.imageButtonStyle);
    // Without attributes no drawable is set here, but setIconAlias can supply one afterwards.
    if (attrs == null) return;
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(
        attrs, ThemeAttrs.attrs, 0 , 0);
    // A missing attribute yields null, and the null is still wrapped in a FontTag.
    String iconAlias = typedArray.getString(0);
    typedArray.recycle();
    TextIconDrawable textIconDrawable = new TextIconDrawable(context, new FontTag(iconAlias));
    setImageDrawable(textIconDrawable);
  }

  public void setIconAlias(String iconAlias) {
    TextIconDrawable textIconDrawable = new TextIconDrawable(getContext(), new FontTag(iconAlias));
    setImageDrawable(textIconDrawable);
  }
}
