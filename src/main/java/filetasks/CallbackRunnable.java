/*
 * Delivers one stored payload to an owner object, with the branch chosen by an integer type fixed
 * at construction. Type 0 hands a file list to file-list listeners, type 1 puts a view into a note
 * editor's overlay container with a fade-in, and any other type delivers a selected note to
 * selection listeners. Each branch casts both owner and payload, so the caller must pair the type
 * with matching classes or the cast throws ClassCastException.
 */
package filetasks;

import android.view.View;
import android.widget.FrameLayout;

import app.notes.NoteSelectionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final ListenerRegistry owner;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final FileListObservable fileListObservable = (FileListObservable) this.owner;
                final ArrayList fileItems = (ArrayList) this.payload;
                // Iterates a read-only view of the live listener set, so no listener can be
                // removed through this iterator.
                final Iterator iterator = Collections.unmodifiableSet(fileListObservable.listeners).iterator();
                while (iterator.hasNext()) {
                    ((FileListObservable.FileListListener) iterator.next()).onFilesLoaded(fileItems);
                }
                break;
            case 1:
                final NoteEditFragment noteEditFragment = (NoteEditFragment) this.owner;
                final View view = (View) this.payload;
                final FrameLayout overlayContainer = noteEditFragment.overlayContainer;
                // Alpha is zeroed before the container is made visible so it never shows the new
                // view fully opaque; clearing old children first leaves the new view as its only
                // child.
                overlayContainer.setAlpha(0.0f);
                overlayContainer.removeAllViews();
                overlayContainer.addView(view);
                overlayContainer.setVisibility(View.VISIBLE);
                overlayContainer.animate().alpha(1.0f).setDuration(250L);
                break;
            default:
                final NoteSelectionSource noteSelectionSource = (NoteSelectionSource) this.owner;
                final Note noteRecord = (Note) this.payload;
                final Iterator iterator2 = Collections.unmodifiableSet(noteSelectionSource.listeners).iterator();
                while (iterator2.hasNext()) {
                    ((NoteSelectionSource.NoteSelectionListener) iterator2.next()).onNoteSelected(noteRecord);
                }
        }
    }

    public CallbackRunnable(final ListenerRegistry owner, final Object payload, final int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
