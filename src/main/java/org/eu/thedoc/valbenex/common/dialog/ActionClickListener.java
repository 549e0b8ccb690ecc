/*
 * Routes clicks from two dialogs through one listener, picked by the type given at construction.
 * Type 0 expects an AddNoteDialogFragment and opens the repository list with the current
 * repository. Any other type expects a NoteModelsListDialogFragment and reports its folder and
 * search text.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final CompositionDialogFragment fragment;

    public ActionClickListener(CompositionDialogFragment compositionDialogFragment, int i) {
        this.type = i;
        this.fragment = compositionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // The stored fragment is cast to the class for that type, so a fragment of the other class
        // fails with a ClassCastException.
        switch (this.type) {
            case 0:
                AddNoteDialogFragment addNoteDialogFragment = (AddNoteDialogFragment) this.fragment;
                DialogLauncher.showRepoListDialog(addNoteDialogFragment.getChildFragmentManager(), "action-repository", addNoteDialogFragment.repoLiveData.getValue());
                return;
            default:
                NoteModelsListDialogFragment noteModelsListDialogFragment = (NoteModelsListDialogFragment) this.fragment;
                // The dialog is dismissed first, then the listener gets the current folder and the
                // search field's text.
                noteModelsListDialogFragment.dismiss();
                noteModelsListDialogFragment.listener.onModelAction(noteModelsListDialogFragment.currentFolder, noteModelsListDialogFragment.searchEditText.getText().toString());
                return;
        }
    }
}
