package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;
import org.eu.thedoc.valbenex.screens.note.NoteAdapter;

/**
 * Works like DrawingClickListener2, but also hands the listener the view holder's position
 * together with the file.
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
        NoteAdapter adapter = this.screen;
        NoteAdapter.Listener listener = adapter.listener;
        // The position is read when the click happens, not stored when the listener is built.
        int position = this.entry.c();
        FileModel file = this.note;
        listener.onItemClickedAt("DRAWING", position, file);
        adapter.tracker.track(file.path);
    }
}
