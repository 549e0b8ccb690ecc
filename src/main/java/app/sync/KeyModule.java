package app.sync;

import android.content.Context;

/**
 * Holds one key event source and the presenters. Only the sync presenter needs a Context to be built.
 */
public final class KeyModule {
    public final KeyEventSource keyEvents = new KeyEventSource();
    public final DatabasePresenter database = new DatabasePresenter();
    public final SyncBasePresenter syncPresenter;
    public final RepoLookupPresenter repoLookup;
    public final SftpFolderPresenter sftpPresenter;
    public final NotesSortController notesSortController;

    public KeyModule(Context context) {
        this.syncPresenter = new SyncBasePresenter(context);
        this.repoLookup = new RepoLookupPresenter();
        this.sftpPresenter = new SftpFolderPresenter();
        this.notesSortController = new NotesSortController();
    }
}
