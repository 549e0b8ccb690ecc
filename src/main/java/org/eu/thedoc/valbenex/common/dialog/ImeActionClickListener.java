/*
 * Makes the keyboard's Done action press the given button, so submitting from the text field runs
 * the button's click listener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final public class ImeActionClickListener implements TextView.OnEditorActionListener {
    public final Button button;

    public ImeActionClickListener(Button button) {
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.callOnClick();
            // Returning true marks the action as handled; any other action id returns false and
            // keeps the default behaviour.
            return true;
        }
        return false;
    }
}
