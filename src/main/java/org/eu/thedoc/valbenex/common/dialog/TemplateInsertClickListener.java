/*
 * Inserts the snippet mapped to this placeholder into the template editor at the start of the
 * current selection. Selected text is not replaced, so it stays after the inserted snippet.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

public final class TemplateInsertClickListener implements View.OnClickListener {
    public final TemplateEditDialogFragment fragment;
    public final String placeholder;

    public TemplateInsertClickListener(TemplateEditDialogFragment fragment, String placeholder) {
        super();
        this.fragment = fragment;
        this.placeholder = placeholder;
    }


    @Override
    public final void onClick(View view) {
        this.fragment.contentEdit.getEditableText().insert(this.fragment.contentEdit.getSelectionStart(), (CharSequence) TemplateEditDialogFragment.snippetMap.get(this.placeholder));
    }
}
