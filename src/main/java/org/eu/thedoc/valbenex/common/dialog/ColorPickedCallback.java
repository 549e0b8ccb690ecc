package org.eu.thedoc.valbenex.common.dialog;

public final class ColorPickedCallback implements ka.a_2 {
    public final ColorPickerDialogFragment fragment;
    public final int id;
    public final String key;

    public ColorPickedCallback(ColorPickerDialogFragment colorPickerDialogFragment, int id, String str) {
        this.fragment = colorPickerDialogFragment;
        this.id = id;
        this.key = str;
    }

    @Override // ka.a_2
    public final void b(ha.b_2 pickedColor) {
        // Prefixes the picked value with "#". The clear listener sends an empty string for the
        // same id and key instead.
        this.fragment.listener.onColorSelected(this.id, "#" + pickedColor.b, this.key);
    }
}
