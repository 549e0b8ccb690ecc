/*
 * On the IME Done action, picks the first item of the notes list, reports it to the fragment's
 * listener together with the repository name and the "args-action" argument, and dismisses the
 * dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

/**
 * Implementation of {@link android.widget.TextView.OnEditorActionListener}
 */
public final class NoteSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final NoteModelsListDialogFragment fragment;
    public final NotesListAdapter adapter;
    public final DialogInterface dialog;

    public NoteSearchEditorActionListener(NoteModelsListDialogFragment fragment, NotesListAdapter adapter, DialogInterface dialog) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The item count is checked before peek(0), so an empty list returns false without
        // peeking; peek does not trigger a page load and can give null for an item not yet loaded.
        if (actionId == EditorInfo.IME_ACTION_DONE && adapter.getItemCount() > 0
                && (adapter.getItemCount() == 0 ? null : adapter.peek(0)) != null) {

            fragment.listener.onModelChosen(
                    fragment.repoName,
                    fragment.getArguments().getString("args-action"),
                    adapter.getItemCount() == 0 ? null : adapter.peek(0));
            dialog.dismiss();
            // Returning true consumes the action; any other action, or an empty or unloaded list,
            // returns false.
            return true;
        }
        return false;
    }
}
