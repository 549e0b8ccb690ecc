package app.sync2;

import android.content.Context;

/**
 * Holds one key event source and the presenters. Only the store needs a Context to be built.
 */
public final class KeyModule {
    public final KeyEventSource keyEvents = new KeyEventSource();
    public final DatabasePresenter database = new DatabasePresenter();
    public final SyncBasePresenter store;
    public final RepoLookupPresenter generator;
    public final SftpFolderPresenter exporter;
    public final NotesSortController validator;

    public KeyModule(Context context) {
        this.store = new SyncBasePresenter(context);
        this.generator = new RepoLookupPresenter();
        this.exporter = new SftpFolderPresenter();
        this.validator = new NotesSortController();
    }
}
