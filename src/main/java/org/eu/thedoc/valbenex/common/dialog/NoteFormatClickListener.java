/*
 * Closes the note format dialog on a button click, whichever button index is passed in.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

public final class NoteFormatClickListener implements DialogInterface.OnClickListener {
    public final NoteFormatDialogFragment fragment;

    public NoteFormatClickListener(NoteFormatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.dismiss();
    }
}
