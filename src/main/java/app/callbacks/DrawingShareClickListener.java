package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;
import org.eu.thedoc.valbenex.screens.note.NoteAdapter;

/**
 * Shares a drawing file through the adapter's listener with the "DRAWING" type, then closes its
 * swiped row.
 */
public final class DrawingShareClickListener implements View.OnClickListener {
    public final DrawingAdapter screen;
    public final FileModel note;

    public DrawingShareClickListener(DrawingAdapter screen, FileModel note) {
        this.screen = screen;
        this.note = note;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NoteAdapter adapter = this.screen;
        NoteAdapter.NoteAdapterListener listener = adapter.listener;
        FileModel file = this.note;
        listener.onItemShare(file, "DRAWING");
        // The swiped row is closed after the listener returns, so an exception in the listener
        // leaves it open.
        adapter.swipeStateHelper.close(file.uid);
    }
}
