package app.tasks2;

import androidx.appcompat.widget.n1_2;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.FileHelper;
import app.tasks.BackgroundTask;
import app.tasks2.ScheduledTaskFuture.FutureOwner;
import org.eu.thedoc.bibtex.utils.BibTexExportPresenter;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesObserver;

import java.io.File;
import java.net.URL;
import java.util.List;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public CallbackRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // One-shot delayed tick body. It only hands the task to the scheduler's executor.
            case 0:
                TaskScheduler taskScheduler = (TaskScheduler) this.target;
                taskScheduler.executor.execute(new IntentTask(0, (Runnable) this.payload, (FutureOwner) this.extra));
                return;
            case 1:
                BibTexExportPresenter bibTexExportPresenter = (BibTexExportPresenter) this.target;
                String str = (String) this.payload;
                String str2 = (String) this.extra;
                bibTexExportPresenter.getClass();
                try {
                    // A malformed URL throws here and is shown through the same catch as download
                    // errors.
                    URL url = new URL(str);
                    // The name comes from extra plus the CSL extension; "apa" gives
                    // "apa.<extension>" in the cache directory.
                    File file = new File(bibTexExportPresenter.context.getCacheDir(), str2 + "." + ArchiveFormat.CSL.extension);
                    FileHelper.downloadToFile(url, file);
                    // Queued only after the download returns.
                    bibTexExportPresenter.executor.execute(new BackgroundTask(2, bibTexExportPresenter, file));
                    return;
                } catch (Exception e) {
                    bibTexExportPresenter.showError(e.toString());
                    return;
                }
            default:
                SavedSearchesObserver savedSearchesObserver = (SavedSearchesObserver) this.target;
                AppDatabase appDatabase = (AppDatabase) this.payload;
                List list = (List) this.extra;
                savedSearchesObserver.getClass();
                // Success requires one result per input item. Replacing 5 items with any other
                // result count shows "Error replacing 5 saved searches", and the follow-up is
                // skipped.
                if (appDatabase.savedSearchDao().replaceAll(list).size() == list.size()) {
                    savedSearchesObserver.executor.execute(new n1_2(savedSearchesObserver, 7));
                    return;
                } else {
                    savedSearchesObserver.showError("Error replacing " + list.size() + " saved searches");
                    return;
                }
        }
    }
}
