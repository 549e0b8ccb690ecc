package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;
import org.eu.thedoc.valbenex.screens.note.NoteAdapter;

/**
 * Opens a drawing file through the adapter's listener with the "DRAWING" type, then records its
 * path.
 */
public final class DrawingClickListener2 implements View.OnClickListener {
    public final DrawingAdapter screen;
    public final FileModel note;

    public DrawingClickListener2(DrawingAdapter screen, FileModel note) {
        this.screen = screen;
        this.note = note;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NoteAdapter adapter = this.screen;
        NoteAdapter.Listener listener = adapter.listener;
        FileModel file = this.note;
        listener.onItemClicked(file, "DRAWING");
        // Tracking runs after the listener returns, so an exception in the listener skips it.
        adapter.tracker.track(file.path);
    }
}
