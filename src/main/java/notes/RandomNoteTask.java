/*
 * Loads every note, keeps those inside the chosen folder that match the query, picks one uniformly
 * at random and delivers it to the selection listeners on the main executor. When nothing matches,
 * or any exception occurs, listeners get a text message instead.
 */
package notes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.notes.NoteSelectionSource;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

import timber.log.Timber;

/**
 * Picks a random note of the folder (and its subfolders when asked) whose title or file name
 * holds the query, and hands it to the selection listeners.
 */
public final class RandomNoteTask implements Runnable {
    public static final Random random = new Random();
    public final NoteSelectionSource source;
    public final String query;
    public final String folder;
    public final boolean includeSubfolders;
    public final NoteDao dao;

    public RandomNoteTask(NoteSelectionSource source, String query, String folder, boolean includeSubfolders,
                          NoteDao dao) {
        this.source = source;
        this.query = query;
        this.folder = folder;
        this.includeSubfolders = includeSubfolders;
        this.dao = dao;
    }

    @Override
    public void run() {
        try {
            // Lowercasing with Locale.ROOT on both sides makes the match case-insensitive
            // regardless of the device language.
            String needle = query.toLowerCase(Locale.ROOT);
            List<Note> candidates = new ArrayList<>();
            for (Object item : dao.getAllNotes()) {
                Note note = (Note) item;
                // A null subfolder counts as the root, "".
                String subfolder = note.subfolder == null ? "" : note.subfolder;
                // With subfolders, an empty folder matches every note, and folder "a" matches "a"
                // and "a/b" but not "ab" thanks to the added slash. Without them only an exact
                // match counts, so "" means root notes only.
                boolean inFolder = includeSubfolders
                        ? folder.isEmpty() || subfolder.equals(folder) || subfolder.startsWith(folder + "/")
                        : subfolder.equals(folder);
                if (!note.isNote() || !inFolder) {
                    continue;
                }
                if (needle.isEmpty()
                        || (note.title != null && note.title.toLowerCase(Locale.ROOT).contains(needle))
                        || (note.origFilename != null && note.origFilename.toLowerCase(Locale.ROOT).contains(needle))) {
                    candidates.add(note);
                }
            }
            if (candidates.isEmpty()) {
                source.notifyListeners("No notes found");
                return;
            }
            // nextInt(size) gives an index from 0 to size-1; it would throw on zero, which the
            // empty check above rules out.
            Note picked = candidates.get(random.nextInt(candidates.size()));
            source.mainExecutor.execute(() -> {
                for (NoteSelectionSource.NoteSelectionListener listener : java.util.Collections.unmodifiableSet(source.listeners)) {
                    listener.onNoteSelected(picked);
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            source.notifyListeners(e.toString());
        }
    }
}
