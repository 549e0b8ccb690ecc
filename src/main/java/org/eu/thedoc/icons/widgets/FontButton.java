/*
 * A button whose typeface is set at construction. The name passed is a file name with no font
 * prefix, so it resolves to the rounded symbol font.
 */
package org.eu.thedoc.icons.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import org.eu.thedoc.icons.utils.IconTypefaces;
import org.eu.thedoc.valbenex.R;

public class FontButton extends AppCompatButton {

  public FontButton(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.buttonStyle);
    this.setTypeface(IconTypefaces.loadTypeface(getContext(), "material-symbol-rounded-medium.ttf"));
  }
}
