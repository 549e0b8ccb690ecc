/*
 * Lets the keyboard's Done action press a given button.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

public final class EnterKeyClickListener implements TextView.OnEditorActionListener {
    public final Button button;

    public EnterKeyClickListener(Button button) {
        this.button = button;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only EditorInfo.IME_ACTION_DONE (6) is handled; other actions return false, so default
        // handling still applies.
        if (i != 6) {
            return false;
        }
        this.button.callOnClick();
        return true;
    }
}
