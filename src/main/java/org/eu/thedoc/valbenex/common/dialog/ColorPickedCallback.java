/*
 * Passes a selection from the colour picker library to the fragment's listener as a "#"-prefixed
 * hex string, along with the id and key this callback was built with.
 */
package org.eu.thedoc.valbenex.common.dialog;

public final class ColorPickedCallback implements com.skydoves.colorpickerview.listeners.ColorEnvelopeListener {
    public final ColorPickerDialogFragment fragment;
    public final int id;
    public final String key;

    public ColorPickedCallback(ColorPickerDialogFragment colorPickerDialogFragment, int id, String key) {
        this.fragment = colorPickerDialogFragment;
        this.id = id;
        this.key = key;
    }

    @Override // com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
    public final void onColorSelected(com.skydoves.colorpickerview.ColorEnvelope pickedColor, boolean fromUser) {
        // The fromUser flag is not read, so programmatic picks are reported like user picks; a hex
        // code X reaches the listener as "#X".
        this.fragment.listener.onColorSelected(this.id, "#" + pickedColor.getHexCode(), this.key);
    }
}
