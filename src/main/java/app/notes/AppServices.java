/*
 * Builds each note service from an application Context and a ServiceContainer in its constructor
 * and exposes them as public final fields, so every holder of one AppServices reads the same
 * instances.
 */
package app.notes;

import android.content.Context;

import app.crypto.ServiceContainer;

/**
 * Holds one instance of each note service; the services that need a Context get the application
 * context passed in here.
 */
public final class AppServices {
    public final AddNoteUseCase noteSaver;
    public final NoteRecord noteStore;
    public final DeleteCallable editorState;
    public final MediaRootListener exporter;
    public final NoteChangeHub taskQueue;
    public final NoteFolderPresenter noteEditor;
    public final RepoListDismissListener sessionStore;
    public final NotePresenter notePresenterState;
    public final RepoEventSource buttonStore;
    public final NoteSelectionSource noteFactory;
    public final NoteCopier noteActions;
    public final NoteDeleter noteDeleter;
    public final LinkLoader linkLoader;
    public final NoteEventSource fileImporter;
    public final DateIndexLoader tagIndex;
    public final FileLockPresenter imageImporter;
    public final SearchHelper searchHelper;
    public final IndexPresenter settingsStore;

    /**
     * Every field is assigned exactly once here; apart from noteDeleter, no service built here is
     * handed another one.
     */
    public AppServices(Context applicationContext, ServiceContainer services) {
        NoteChangeHub taskQueue = new NoteChangeHub();
        this.taskQueue = taskQueue;
        this.sessionStore = new RepoListDismissListener();
        this.settingsStore = new IndexPresenter();
        new ObjectEventSource();
        this.exporter = new MediaRootListener();
        // NoteDeleter fetches the RecycleBin singleton itself, so only the context is passed.
        this.noteDeleter = new NoteDeleter(applicationContext);
        this.editorState = new DeleteCallable();
        this.noteFactory = new NoteSelectionSource();
        this.noteEditor = new NoteFolderPresenter(applicationContext);
        this.noteSaver = new AddNoteUseCase(applicationContext, services);
        // noteDeleter must be assigned before this line, because NoteCopier receives it.
        this.noteActions = new NoteCopier(applicationContext, this.noteDeleter);
        // Three services take the container as well as the context: AddNoteUseCase, this
        // FileLockPresenter and NoteEventSource.
        this.imageImporter = new FileLockPresenter(applicationContext, services);
        this.fileImporter = new NoteEventSource(applicationContext, services);
        this.noteStore = new NoteRecord(applicationContext);
        this.linkLoader = new LinkLoader(applicationContext);
        this.searchHelper = new SearchHelper();
        this.tagIndex = new DateIndexLoader();
        this.buttonStore = new RepoEventSource(applicationContext);
        // NotePresenter is only a listener registry, so it is built with no arguments.
        this.notePresenterState = new NotePresenter();
    }
}
