/*
 * Long-press handler in the note info dialog that shows the note's uid as an info message.
 * Returning true marks the long press as consumed, so no normal click follows it.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteInfoLongClickListener implements View.OnLongClickListener {
    public final NoteInfoDialogFragment fragment;
    public final Note note;

    public NoteInfoLongClickListener(NoteInfoDialogFragment fragment, Note note) {
        super();
        this.fragment = fragment;
        this.note = note;
    }


    @Override
    public final boolean onLongClick(View view) {
        String toastMsg = "" + note.uid;
        fragment.showInfoMessage(toastMsg);
        return true;
    }
}
