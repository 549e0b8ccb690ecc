/*
 * Observes a Boolean value and disables one or two buttons while it is true, enabling them again
 * when it turns false.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

public final class ButtonEnabledObserver implements Observer {
    public final Button button;
    public final Button secondaryButton;

    public ButtonEnabledObserver(Button button, Button secondaryButton) {
        this.button = button;
        this.secondaryButton = secondaryButton;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Emitted values must be non-null Booleans, because the cast and the unboxing below rely
        // on it.
        Boolean bool = (Boolean) obj;
        this.button.setEnabled(!bool.booleanValue());
        View button = this.secondaryButton;
        // The second button is optional; when it is null, only the first one is toggled.
        if (button != null) {
            button.setEnabled(!bool.booleanValue());
        }
    }
}
