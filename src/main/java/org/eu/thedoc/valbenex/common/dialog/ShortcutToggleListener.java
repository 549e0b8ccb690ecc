package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class ShortcutToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyboardShortcutDialogFragment fragment;

    public ShortcutToggleListener(KeyboardShortcutDialogFragment keyboardShortcutDialogFragment) {
        this.fragment = keyboardShortcutDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fires on both check and uncheck. The new state is not passed, so applyModifiers gets
        // nothing about which way the switch moved.
        this.fragment.applyModifiers();
    }
}
