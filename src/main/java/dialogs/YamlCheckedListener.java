/*
 * Writes a fixed string into the edit dialog's model whenever the compound button it is attached
 * to changes state.
 */
package dialogs;

import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.common.dialog.britetec.YamlAttributeEditDialog;

public final class YamlCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final YamlAttributeEditDialog dialog;
    public final String value;

    public YamlCheckedListener(final YamlAttributeEditDialog dialog, final String value) {
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String value = this.value;
        // isChecked is ignored, so the value is written on both checking and unchecking, and the
        // last button toggled wins.
        dialog.yamlModel.value = value;
    }
}
