package app.sync;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Collections;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.ThreadPools;
import org.eu.thedoc.valbenex.databases.SyncDatabase;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class DeleteDatabaseTask implements Runnable {

    public final SyncBasePresenter presenter;
    public final NotebookDao repoDao;
    public final RepositoryModel entry;
    public final SyncDatabase database;
    /**
     * Forwarded unchanged to each listener's onSyncChanged after a successful delete.
     */
    public final boolean showUpdate;

    public DeleteDatabaseTask(SyncBasePresenter syncBasePresenter, NotebookDao repoDao, RepositoryModel entry, SyncDatabase database, boolean showUpdate) {
        this.presenter = syncBasePresenter;
        this.repoDao = repoDao;
        this.entry = entry;
        this.database = database;
        this.showUpdate = showUpdate;
    }


    @Override
    public final void run() {
        ThreadPools.MainThreadExecutor mainExecutor = presenter.mainExecutor;
        SyncDatabase database = this.database;
        boolean showUpdate = this.showUpdate;
        Context context = presenter.context;
        RepositoryModel entry = this.entry;
        // Exactly one deleted row is the only success case; zero rows (no such title) or more than
        // one skips all file cleanup and reports an error instead.
        if (repoDao.delete(entry.getTitle()) == 1) {
            try {
                // For a title "work" this resolves to the app database path "zettel_work", and the
                // three sidecars below become "zettel_work-journal", "zettel_work-shm" and
                // "zettel_work-wal".
                File dbFile = context.getDatabasePath("zettel_" + entry.getTitle());

                File journalDbFile = new File(dbFile.getAbsolutePath() + "-journal");
                File shmDbFile = new File(dbFile.getAbsolutePath() + "-shm");
                File walDbFile = new File(dbFile.getAbsolutePath() + "-wal");

                if (dbFile.delete()) {
                    Timber.i("Deleted db File %s", dbFile.getAbsolutePath());
                } else {
                    Timber.w("Can't delete db file. Most probably not populated.");
                }
                // Sidecar results are ignored because SQLite creates these files only in some
                // journal modes, so a missing one is normal.
                journalDbFile.delete();
                shmDbFile.delete();
                walDbFile.delete();

                Timber.i("> delete success for %s", dbFile);

                android.content.SharedPreferences preferences = context.getSharedPreferences(entry.getTitle(), Context.MODE_PRIVATE);
                preferences.edit().clear().apply();

                // Clears every row of the date-sync DAO in the supplied database, not just rows
                // belonging to this entry.
                database.getDateSyncDao().deleteAll();

                DocumentFile patchesFolder = DocumentFiles.getChild(presenter.repoManager.context, Uri.parse(entry.getUri()), "patches");
                if (patchesFolder != null && patchesFolder.isDirectory()) {
                    Timber.i("deleted patch Folder: %s", patchesFolder.delete());
                }

                // Only these repositories lose their whole folder; other sync mechanisms keep it
                // and lose just the patches child removed above.
                if (entry.getSyncMechanism().equals("GIT") || entry.getUri().startsWith("file://")) {
                    DocumentFile repoFolder = DocumentFiles.fromSingleUri(context, Uri.parse(entry.getUri()));
                    if (repoFolder != null) {
                        Timber.i("> delete repo folder:%s status:%s", entry.getUri(), repoFolder.delete());
                    } else {
                        Timber.w("repo path null :%s", entry.getUri());
                    }
                }

                String label = entry.getLabel();
                mainExecutor.execute(new NotifyListenersTask(presenter, label, showUpdate));

            } catch (Exception e) {
                String message = e.toString();
                mainExecutor.execute(() -> notifyError(message));
            }
        } else {
            String message = "Can't delete database: " + entry.getLabel() + " entry";
            mainExecutor.execute(() -> notifyError(message));
        }
    }

    private void notifyError(String error) {
        for (SyncBasePresenter.Listener listener : Collections.unmodifiableSet(presenter.listeners)) {
            listener.onSyncError(error);
        }
    }
}
