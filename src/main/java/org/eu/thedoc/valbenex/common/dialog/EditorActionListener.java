/*
 * Maps keyboard editor actions on a text field either to a button click or to a move of focus.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Button button;
    public final TextInputEditText nextInput;

    public EditorActionListener(Button button, TextInputEditText textInputEditText) {
        this.button = button;
        this.nextInput = textInputEditText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 and 5 are EditorInfo.IME_ACTION_DONE and IME_ACTION_NEXT: Done clicks the button, Next
        // focuses nextInput and returns whether focus was taken, and other actions are left
        // unhandled.
        if (i == 6) {
            this.button.callOnClick();
            return true;
        } else if (i != 5) {
            return false;
        } else {
            return this.nextInput.requestFocus();
        }
    }
}
