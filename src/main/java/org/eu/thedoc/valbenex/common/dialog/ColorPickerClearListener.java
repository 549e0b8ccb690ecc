/*
 * Dialog button handler that clears a colour by reporting an empty colour string to the picker
 * fragment's listener, under the same id and key a pick would use.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class ColorPickerClearListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogFragment fragment;
    public final int id;
    public final String key;

    public ColorPickerClearListener(ColorPickerDialogFragment colorPickerDialogFragment, int id, String key) {
        this.fragment = colorPickerDialogFragment;
        this.id = id;
        this.key = key;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // An empty string is sent instead of a "#"-prefixed hex value, so the listener can tell a
        // clear from a pick.
        this.fragment.listener.onColorSelected(this.id, "", this.key);
    }
}
