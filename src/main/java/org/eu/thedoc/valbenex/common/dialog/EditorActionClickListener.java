/*
 * Lets the Done key of a soft keyboard act like a tap on the given button.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public final class EditorActionClickListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EditorActionClickListener(Button button) {
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Done is consumed by returning true; any other action returns false so the default
        // handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
            button.callOnClick();
            return true;
        }
        return false;
    }
}
