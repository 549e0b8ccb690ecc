package app.notes;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.snippets.VariableExpander;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;

/**
 * Renders a note's content off the main thread and hands the result (or its task outline) to its
 * listeners; errors go out as messages.
 */
public final class NoteContentResolver extends ListenerNotifier<NoteContentResolver.NoteContentListener> {

    /**
     * One lock per note path while that note is being rendered.
     */
    public static final ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();

    /**
     * The note's text as it is shown: its $title$, $id$ and $filename$ variables filled in.
     */
    public static String resolveContent(Context context, RepositoryModel repository, Note note, String content) {
        return VariableExpander.expandVariables(content, note, true);
    }

    public interface NoteContentListener extends ListenerNotifier.Listener {
        void onTasksLoaded(String content, ArrayList tasks);

        void onContentReady(CharSequence textContent);
    }
}
