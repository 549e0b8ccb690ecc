package org.eu.thedoc.valbenex.common.dialog;

import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Picking a template in the add-note spinner rebuilds the template's variable fields.
 */
public final class TemplateSelectedListener implements MaterialSpinner.OnItemSelectedListener<String> {
    public final AddNoteDialogFragment fragment;

    public TemplateSelectedListener(AddNoteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
        fragment.updateTemplate(item);
    }
}
