/*
 * Maps the keyboard's Done action to a click on the given button. KeyGenerateShowListener attaches
 * it to the password field, so Done runs the same validation as the positive button.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final public class KeyEditorActionListener implements TextView.OnEditorActionListener {
    public final Button button;

    public KeyEditorActionListener(Button button) {
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // callOnClick invokes the attached listener directly, without the sound or accessibility
        // event that performClick adds.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.callOnClick();
            return true;
        }
        return false;
    }
}
