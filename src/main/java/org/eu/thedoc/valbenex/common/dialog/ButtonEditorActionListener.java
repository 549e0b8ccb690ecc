/*
 * Forwards the soft keyboard's done action on a text field to a button's click handler, so
 * pressing done acts like tapping the button.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class ButtonEditorActionListener implements TextView.OnEditorActionListener {
    public final Button button;

    public ButtonEditorActionListener(Button button) {
        this.button = button;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME "done" action triggers the button
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // callOnClick returns true only if the button has a click listener, so the event
            // counts as consumed only when something handled it.
            return this.button.callOnClick();
        }
        // Other editor actions are not consumed, so the text view handles them in its default way.
        return false;
    }
}
