/*
 * Runs one job picked by kind, casting first and second to the types that job needs. For kind 0 it
 * reads every stored pin notification, reposts each through the presenter and then tells pin
 * listeners on the main executor. For kind 2 it hands the file to each registered shortcut-import
 * view. Any other kind does nothing.
 */
package app.tasks4;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutImportPresenter;


/**
 * kind picks the job: 0 reposts pinned-note notifications, 2 hands a file to shortcut-import
 * views.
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
            NotificationDao dao = (NotificationDao)this.second;

            try {
               List<ListItemModel> all = dao.getAll();
               Iterator<ListItemModel> notes = all.iterator();

               while (notes.hasNext()) {
                  ListItemModel note = notes.next();
                  presenter.showPinnedNote(note);
               }

               // Listeners hear of a change only when at least one note was reposted; an empty
               // table stays silent.
               if (!all.isEmpty()) {
                  presenter.mainExecutor.execute(() -> presenter.listeners.forEach(PinNotificationPresenter.PinListener::onPinChanged));
               }
            } catch (Exception e) {
               presenter.notifyListeners(e.toString());
            }
            break;
         case 2:
            ListenerRegistry registry = (ShortcutImportPresenter)this.first;
            File file = (File)this.second;
            // Iterates an unmodifiable view, so views cannot be removed through this iterator.
            Iterator views = Collections.unmodifiableSet(registry.listeners).iterator();

            while (views.hasNext()) {
               ShortcutImportPresenter.ShortcutImportView view = (ShortcutImportPresenter.ShortcutImportView)views.next();
               view.onFileReady(file);
            }
            break;
      }

   }
}
