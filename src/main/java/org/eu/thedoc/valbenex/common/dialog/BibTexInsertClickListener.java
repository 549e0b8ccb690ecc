/*
 * Serves two click actions chosen by kind. Kind 0 treats target as a RepoDialogFragment and
 * inserts a text variable into its default-text field; any other kind treats target as a
 * BibTexStyleAdapter and reports a style file. Kind, target and argument must match, or the casts
 * throw ClassCastException.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import bibtex.listeners.BibTexStyleAdapter;
import org.eu.thedoc.bibtex.screens.dialogs.BibTexStyleDialogFragment;
import storage.FileItem;

final public class BibTexInsertClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    public final int kind;

    public BibTexInsertClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                final RepoDialogFragment repoFragment = ((RepoDialogFragment) target);
                final String variableKey = (String)argument;
                // The TEXT_VARIABLES value for the key is inserted at the selection end, so
                // selected text is kept rather than replaced.
                repoFragment.defaultTextEditText
                    .getEditableText()
                    .insert(repoFragment.defaultTextEditText.getSelectionEnd(), (CharSequence) RepoDialogFragment.TEXT_VARIABLES.get(variableKey));
                break;
            default:
                final BibTexStyleAdapter adapter = ((BibTexStyleAdapter) target);
                final FileItem item = (FileItem)argument;
                final BibTexStyleDialogFragment f = adapter.listener.outer;
                // The file's title is reported to the owning dialog's listener before that dialog
                // is dismissed.
                f.listener.onStyleImported(item.getTitle());
                f.dismiss();
        }
    }
}
