/*
 * Click handler bound to one drawing row of a DrawingAdapter.
 */
package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;
import org.eu.thedoc.valbenex.screens.note.NoteAdapter;

/**
 * Asks the adapter's listener to delete the drawing, then closes its swiped row.
 */
public final class DrawingCountClickListener implements View.OnClickListener {
    public final DrawingAdapter screen;
    public final FileModel note;
    public final DrawingAdapter.DrawingViewHolder entry;

    public DrawingCountClickListener(DrawingAdapter screen, FileModel note, DrawingAdapter.DrawingViewHolder entry) {
        this.screen = screen;
        this.note = note;
        this.entry = entry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The DrawingAdapter is used through its NoteAdapter type, whose listener and swipe helper
        // are shared by every row.
        NoteAdapter adapter = this.screen;
        NoteAdapter.NoteAdapterListener listener = adapter.listener;
        FileModel file = this.note;
        // The file is passed with the "DRAWING" type string.
        listener.onItemDelete(file, "DRAWING");
        // The swiped row is closed by the file's uid, only after the listener returns.
        adapter.swipeStateHelper.close(file.uid);
    }
}
