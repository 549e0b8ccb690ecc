/*
 * Reacts to a compound button toggling in one of two dialogs, chosen by mode. Mode 0 switches
 * which of two views in the attribute edit dialog is visible; any other mode sets the repository's
 * BibTeX format when checked.
 */
package dialogs;

import android.view.View;
import android.widget.CompoundButton;

import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.britetec.YamlAttributeEditDialog;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.markdown.editor.ArchiveFormat;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final CompositionDialogFragment dialog;

    public ToggleListener(final CompositionDialogFragment dialog, final int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0 -> {
                YamlAttributeEditDialog dialog = (YamlAttributeEditDialog) this.dialog;
                // The two views are always shown one at a time: checked shows the symbol chips and
                // hides the property layout, and unchecked does the reverse.
                dialog.symbolChipGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                dialog.propertyLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
            // Any other mode assumes a RepoDialogFragment and sets the BIBTEX format when the box
            // is checked.
            default -> {
                // Unchecking does nothing, so a format set earlier stays in place.
                if (isChecked) {
                    ((RepoDialogFragment) dialog).repository.setBibTexFormat(ArchiveFormat.BIBTEX.extension);
                }
            }
        }
    }
}
