/*
 * Receives a note's markdown and opens the share-note dialog through the parent fragment manager,
 * passing the sheet's repo and note with it.
 */
package org.eu.thedoc.valbenex.common.dialog;

import java.util.function.Consumer;

final public class NoteShareConsumer implements Consumer {
    public final NoteBottomSheetDialogFragment fragment;

    public NoteShareConsumer(
            NoteBottomSheetDialogFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // This is a raw Consumer, so a value that is not a String throws ClassCastException.
        final String markdown = (String) value;
        DialogLauncher.showShareNoteDialog(
                fragment.getParentFragmentManager(),
                fragment.repo,
                fragment.note,
                markdown
        );
    }
}
