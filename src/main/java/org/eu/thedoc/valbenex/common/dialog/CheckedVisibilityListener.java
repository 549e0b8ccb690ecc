/*
 * Toggles three input layouts from a compound button: checked shows the first two and hides the
 * third, and unchecked does the reverse.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

public final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final TextInputLayout firstLayout;
    public final TextInputLayout secondLayout;
    public final TextInputLayout thirdLayout;

    public CheckedVisibilityListener(
            TextInputLayout firstLayout,
            TextInputLayout secondLayout,
            TextInputLayout thirdLayout
    ) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        firstLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        secondLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // GONE, not INVISIBLE, so hidden layouts take no space. For example, isChecked false gives
        // first GONE, second GONE and third VISIBLE.
        thirdLayout.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
    }
}
