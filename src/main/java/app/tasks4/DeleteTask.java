/*
 * Deletes the stored notification with the given id when run, then reports the outcome to the
 * delete presenter's listeners.
 */
package app.tasks4;

import org.eu.thedoc.valbenex.databases.models.NotificationDao;

public final class DeleteTask implements Runnable {
   public final DeletePresenter owner;
   public final NotificationDao dao;
   public final int id;

   public DeleteTask(DeletePresenter owner, NotificationDao dao, int id) {
      this.owner = owner;
      this.dao = dao;
      this.id = id;
   }

   @Override
   public final void run() {
      DeletePresenter presenter = this.owner;
      // A non-zero count of deleted rows counts as success; zero reports "Can't Delete".
      if (this.dao.deleteByNotificationId(this.id) != 0) {
         // onDeleted is delivered on the presenter's main executor, not on the thread running this
         // task.
         presenter.mainExecutor.execute(() -> {
            for (DeletePresenter.DeleteListener listener : presenter.listeners) {
               listener.onDeleted();
            }
         });
      } else {
         presenter.notifyListeners("Can't Delete");
      }

   }
}
