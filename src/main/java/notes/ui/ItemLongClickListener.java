/*
 * Reports a long press on a note row to the adapter's NoteListener and returns the listener's
 * answer.
 */
package notes.ui;

import android.view.View;

import storage.FileItem;

public final class ItemLongClickListener implements View.OnLongClickListener
{
    public final NotesAdapter adapter;
    public final FileItem note;

    public ItemLongClickListener( NotesAdapter adapter, FileItem note )
    {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public boolean onLongClick( View v )
    {
        FileItem note = this.note;
        NotesAdapter adapter = this.adapter;
        // Returning true marks the long press as consumed in Android, so no click follows it.
        return adapter.listener.onNoteLongClick( note );
    }
}
