/*
 * Delivers a single result to listeners or applies a layout change, picked by action: a created
 * Dropbox folder, rendered note HTML, a found note uid, or the divider for a notes list layout.
 * Target and payload are cast per case and must match the action. Each case does its work on the
 * thread that runs the task; ActionTask action 0 posts case 0 to the folder notifier's executor.
 */
package tasks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Iterator;

import app.notes.NoteContentResolver;
import app.notes.NoteScanner;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

import com.dropbox.core.v2.files.FolderMetadata;

public final class ListenerNotifyTask implements Runnable {
    public final int action;
    public final Object payload;
    public final Object target;

    public ListenerNotifyTask(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        RecyclerView.ItemDecoration decoration;
        Note noteModel;
        switch (this.action) {
            case 0: {
                FolderNotifier notifier = (FolderNotifier) this.target;
                FolderMetadata folderEntry = (FolderMetadata) this.payload;
                // Each listener gets the same metadata through a read-only view of the set.
                for (Iterator iterator = Collections.unmodifiableSet(notifier.listeners).iterator(); iterator.hasNext(); ) {
                    FolderNotifier.FolderListener listener = (FolderNotifier.FolderListener) iterator.next();
                    listener.onFolderCreated(folderEntry);
                }
                return;
            }
            case 1: {
                NoteContentResolver resolver = (NoteContentResolver) this.target;
                CharSequence html = (CharSequence) this.payload;
                for (Iterator iterator1 = Collections.unmodifiableSet(resolver.listeners).iterator(); iterator1.hasNext(); ) {
                    NoteContentResolver.NoteContentListener listener2 = (NoteContentResolver.NoteContentListener) iterator1.next();
                    listener2.onContentReady(html);
                }
                return;
            }
            case 2: {
                NoteScanner scanner = (NoteScanner) this.target;
                noteModel = (Note) this.payload;
                for (Iterator iterator2 = Collections.unmodifiableSet(scanner.listeners).iterator(); iterator2.hasNext(); ) {
                    NoteScanner.NoteScanListener listener3 = (NoteScanner.NoteScanListener) iterator2.next();
                    // Listeners get only the note's uid, not the whole Note.
                    listener3.onUidFound(noteModel.uid);
                }
                return;
            }
            default: {
                NotesListAdapter.ListLayoutType layoutType = (NotesListAdapter.ListLayoutType) this.payload;
                NotesListAdapter adapter = (NotesListAdapter) this.target;
                decoration = adapter.dividerDecoration;
                // COMPACT adds the divider only while no decoration is present, so repeated runs
                // do not stack it; with a count of 1 the add is skipped.
                if (layoutType == NotesListAdapter.ListLayoutType.COMPACT) {
                    if (adapter.recyclerView.getItemDecorationCount() == 0) {
                        adapter.recyclerView.addItemDecoration(decoration);
                    }
                } else if (adapter.recyclerView.getItemDecorationCount() > 0) {
                    adapter.recyclerView.removeItemDecoration(decoration);
                }
            }
        }
    }
}
