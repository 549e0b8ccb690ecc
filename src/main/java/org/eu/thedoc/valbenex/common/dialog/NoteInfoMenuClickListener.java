/*
 * Click handler that opens a popup menu anchored to the tapped view and filled from the note-info
 * menu resource. Item clicks go to a NoteInfoMenuListener that holds the same fragment and note. A
 * new popup is built on every click.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;

public final class NoteInfoMenuClickListener implements View.OnClickListener {
    public final NoteInfoDialogFragment fragment;
    public final Note note;

    public NoteInfoMenuClickListener(NoteInfoDialogFragment fragment, Note note) {
        super();
        this.fragment = fragment;
        this.note = note;
    }


    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_note_info, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new NoteInfoMenuListener(fragment, this.note));
        popupMenu.show();
    }
}
