/*
 * Meant to run off the main thread. It casts the registry to HistoryUseCase and loads the note's
 * revisions there. It then posts one task to the use case's main executor, which calls every
 * listener with the same list.
 */
package historytasks;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import storage.FileItem;

/**
 * Kind 0 loads a note's revisions on a worker thread and hands them to the HistoryUseCase listeners
 * on the main thread.
 */
public final class HistoryTaskRunnable implements Runnable {
    public final ListenerRegistry registry;
    public final RepositoryModel repo;
    public final Note note;
    public final String content;
    public final int kind;

    public HistoryTaskRunnable(ListenerRegistry registry, RepositoryModel repo, Note note, String content, int kind) {
        this.registry = registry;
        this.repo = repo;
        this.note = note;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A registry of any other type throws ClassCastException here.
        HistoryUseCase history = (HistoryUseCase) registry;
        // A null content is passed on as the empty string.
        ArrayList<FileItem> revisions = history.loadHistory(repo, note, content == null ? "" : content);
        // The listeners are read when the posted task runs, not when it is posted.
        history.mainExecutor.execute(() -> history.listeners.forEach(l -> l.onHistoryLoaded(revisions)));
    }
}
