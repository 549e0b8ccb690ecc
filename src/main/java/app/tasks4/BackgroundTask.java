package app.tasks4;

import j$.nio.file.FileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.util.FS;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.databases.models.NotificationDao2;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutImportPresenter;

import worker.ExecutionCallback;
import worker.WorkProcessor;

import workspec.WorkId;

/**
 * kind picks the job: 0 reposts pinned-note notifications, 1 stores file-store attributes, 2 hands
 * a file to shortcut-import views, any other value reports work as executed.
 */
public final class BackgroundTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;

   public BackgroundTask(int k, Object first, Object second) {
      this.kind = k;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            PinNotificationPresenter presenter = (PinNotificationPresenter)this.first;
            NotificationDao2 dao = (NotificationDao2)this.second;

            // Any exception while reading or posting is reported as text; notifications already
            // posted stay up.
            try {
               List<ListItemModel> all = dao.getAll();
               Iterator<ListItemModel> notes = all.iterator();

               while (notes.hasNext()) {
                  ListItemModel note = notes.next();
                  presenter.showPinnedNote(note);
               }

               // The follow-up runs only if at least one note was shown.
               if (!all.isEmpty()) {
                  presenter.executor.execute(new com.google.android.material.timepicker.e_2(presenter, 2));
               }
            } catch (Exception e) {
               presenter.reportError(e.toString());
            }
            break;
         case 1:
            FS.FileStoreAttributes.f((FileStore)this.first, (FS.FileStoreAttributes)this.second);
            break;
         case 2:
            ListenerRegistry registry = (ShortcutImportPresenter)this.first;
            File file = (File)this.second;
            Iterator views = Collections.unmodifiableSet(registry.listeners).iterator();

            while (views.hasNext()) {
               ShortcutImportPresenter.ShortcutImportView view = (ShortcutImportPresenter.ShortcutImportView)views.next();
               view.onFileReady(file);
            }
            break;
         default:
            WorkProcessor processor = (WorkProcessor)this.first;
            WorkId workId = (WorkId)this.second;
            // Callbacks are walked while holding processor.lock, so other code that locks it
            // cannot change the list mid-iteration; every callback gets false.
            synchronized(processor.lock) {
               Iterator<ExecutionCallback> callbacks = ((ArrayList<ExecutionCallback>)processor.executionListeners).iterator();

               while (callbacks.hasNext()) {
                  ExecutionCallback callback = callbacks.next();
                  callback.onExecuted(workId, false);
               }
            }
      }

   }
}
