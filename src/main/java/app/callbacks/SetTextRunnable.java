/*
 * Replaces the note editor's whole text, then places the cursor at the given offset.
 */
package app.callbacks;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class SetTextRunnable implements Runnable {
    public final NoteEditFragment noteEditor;
    public final String text;
    public final int cursor;

    public SetTextRunnable(NoteEditFragment noteEditor, String text, int cursor) {
        this.noteEditor = noteEditor;
        this.text = text;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        NoteEditFragment fragment = this.noteEditor;
        fragment.editor.setText(this.text);
        // Must follow setText; the cursor has to lie between 0 and the new text length, or
        // setSelection throws.
        fragment.editor.setSelection(this.cursor);
    }
}
