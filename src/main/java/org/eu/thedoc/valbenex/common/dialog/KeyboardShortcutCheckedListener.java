/*
 * Checkbox handler for the keyboard shortcut dialog that passes every toggle to the fragment's
 * applyModifiers. The result depends on the fragment's own state, not on the boolean passed in.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.CompoundButton;

public final class KeyboardShortcutCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyboardShortcutDialogFragment fragment;

    public KeyboardShortcutCheckedListener(KeyboardShortcutDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Which way the switch moved is ignored; every change calls applyModifiers.
        fragment.applyModifiers();
    }
}
