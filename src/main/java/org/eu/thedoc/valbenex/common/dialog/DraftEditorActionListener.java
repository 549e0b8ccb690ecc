/*
 * Lets the keyboard's Done action pick the first draft in the adapter, report it to the dialog
 * fragment's listener and close the dialog, so the user can select without tapping a row.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesAdapter;

public final class DraftEditorActionListener implements TextView.OnEditorActionListener {
    public final DraftNotesDialogFragment fragment;
    public final DraftNotesAdapter items;
    public final DialogInterface dialog;

    public DraftEditorActionListener(DraftNotesDialogFragment fragment, DraftNotesAdapter items, DialogInterface dialog) {
        this.fragment = fragment;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done counts, and only with at least one item, so an empty list leaves the event
        // unhandled.
        if (actionId == EditorInfo.IME_ACTION_DONE &&
                this.items.getItemCount() > 0) {
            // The item at position 0 is cast to NoteDraftModel; a null there falls through to
            // return false.
            BaseModel item = (BaseModel) this.items.peek(0);
            NoteDraftModel firstModel = (NoteDraftModel) item;

            if (firstModel != null) {
                this.fragment.listener.onDraftSelected(firstModel);
                this.dialog.dismiss();
                // Returning true marks the action consumed, so the editor skips its own Done
                // handling.
                return true;
            }
        }

        return false;
    }
}
