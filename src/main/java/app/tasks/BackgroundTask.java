/*
 * Runnable that chooses its work from a numeric type, and casts target and payload to the types
 * that case expects. Case 0 starts an audio recording, cases 1 and 2 notify presenter listeners,
 * case 3 lists and sorts backup files, and any other type resets saved searches to their defaults.
 * A type paired with the wrong target or payload makes the casts throw ClassCastException.
 */
package app.tasks;

import androidx.documentfile.provider.DocumentFile;

import timber.log.Timber;

import app.crypto.ListenerTask;
import app.markdown.editor.DocumentFiles;
import app.services.WindowInsetsListener;
import org.eu.thedoc.bibtex.utils.BibTexExportPresenter;
import org.eu.thedoc.valbenex.common.audio.AudioRecordingService;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupComparator;
import org.eu.thedoc.valbenex.utils.tasks.backup.RestoreBackupTask;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.DefaultSavedSearches;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesRefreshManager;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesRefreshNotifier;
import recyclebin.RecycleBinPresenter;
import restore.BackupListConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BackgroundTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object payload;

    public BackgroundTask(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.payload = data;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AudioRecordingService service = (AudioRecordingService) this.target;
                String file = (String) this.payload;

                int i = AudioRecordingService.AUDIO_RECORDING_DEFAULT_ID;
                try {
                    // Recording starts only when the recorder is not already recording. An
                    // IllegalArgumentException from startRecording is shown through
                    // showErrorNotification, which also stops the service.
                    if (!service.recorder.recording.get()) {
                        service.recorder.startRecording(file);
                    }
                } catch (IllegalArgumentException e) {
                    service.showErrorNotification(e.toString());
                }

                return;
            case 1:
                RecycleBinPresenter presenter = (RecycleBinPresenter) this.target;
                NoteFileModel item = (NoteFileModel) this.payload;

                // Every registered callback is told the same entry was removed.
                Iterator callbackIterator = Collections.unmodifiableSet(presenter.listeners).iterator();

                while (callbackIterator.hasNext()) {
                    RecycleBinPresenter.Callback callback = (RecycleBinPresenter.Callback) callbackIterator.next();
                    callback.onEntryRemoved(item);
                }

                return;
            case 2:
                BibTexExportPresenter presenter2 = (BibTexExportPresenter) this.target;
                File file2 = (File) this.payload;

                // Each registered export view is told which file was saved.
                Iterator viewIterator = Collections.unmodifiableSet(presenter2.listeners).iterator();

                while (viewIterator.hasNext()) {
                    BibTexExportPresenter.ExportView view = (BibTexExportPresenter.ExportView) viewIterator.next();
                    view.onFileSaved(file2);
                }

                return;
            case 3:
                RestoreBackupTask task = (RestoreBackupTask) this.target;
                BackupListConsumer backupListConsumer = (BackupListConsumer) this.payload;

                DocumentFile documentFile = DocumentFile.fromFile(task.backupDir);
                // The listing uses WindowInsetsListener as the entry factory, so each file becomes
                // an item built by RestoreBackupTask.createBackupItem.
                ArrayList backups = DocumentFiles.listFiles(task.context, documentFile, "",
                    true, new WindowInsetsListener(task));
                backups.sort(new BackupComparator(0));
                Timber.i("got %s backup files", new Object[]{backups.size()});

                // The sorted list is handed to the consumer through a type 2 ListenerTask on the
                // task's executor, not on this thread.
                task.executor.execute(new ListenerTask(2, backupListConsumer, backups));
                return;
            default:
                // Every type other than 0 to 3 lands here.
                SavedSearchesRefreshManager manager = (SavedSearchesRefreshManager) this.target;
                SavedSearchDao dao = (SavedSearchDao) this.payload;

                // Replace saved searches with defaults
                ArrayList defaults = DefaultSavedSearches.withLocalizedNames(
                    manager.context);
                List inserted = dao.replaceAll(defaults);

                // Success requires that replaceAll returns one entry per default. For example,
                // inserting 4 of 5 defaults reports "Can't reset saved searches" instead of
                // refreshing.
                if (inserted.size() == defaults.size()) {
                    manager.executor.execute(new SavedSearchesRefreshNotifier(manager));
                } else {
                    manager.notifyListeners("Can't reset saved searches");
                }
                return;
        }
    }
}
