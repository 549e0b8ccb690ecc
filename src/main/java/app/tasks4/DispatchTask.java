/*
 * Runs one of two jobs picked by kind, reading its three Object fields as different types for each
 * job. Kind 0 inserts a note through the notification DAO and informs insert listeners of success
 * or failure. Every other kind treats target as a CommitTask and sends a commit with its label to
 * each commit listener.
 */
package app.tasks4;

import git.CommitTask;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eu.thedoc.basemodule.common.BaseDao;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;

public final class DispatchTask implements Runnable {
   public final int kind;
   public final ListenerNotifier target;
   public final Object dao;
   public final Object model;

   public DispatchTask(ListenerNotifier target, Object dao, Object model, int k) {
      this.kind = k;
      this.target = target;
      this.dao = dao;
      this.model = model;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            InsertPresenter presenter = (InsertPresenter)this.target;
            BaseDao notificationDao = (NotificationDao)this.dao;
            ListItemModel note = (ListItemModel)this.model;
            // insert returns a long; 0 counts as failure and is reported to listeners as "Can't
            // insert".
            if (notificationDao.insert(note) != 0L) {
               // onInserted runs on the presenter's executor, looping over an unmodifiable view of
               // its listener set.
               presenter.executor.execute(() -> {
                  for (InsertPresenter.InsertListener listener : Collections.unmodifiableSet(presenter.listeners)) {
                     listener.onInserted();
                  }
               });
            } else {
               presenter.notifyListeners("Can't insert");
            }
            break;
         default:
            // Here the dao field holds the RevCommit and model holds the label, so the constructor
            // takes (task, commit, label, kind).
            ListenerRegistry registry = (CommitTask)this.target;
            RevCommit commit = (RevCommit)this.dao;
            String label = (String)this.model;
            Iterator iterator = Collections.unmodifiableSet(registry.listeners).iterator();

            while (iterator.hasNext()) {
               CommitTask.CommitListener listener = (CommitTask.CommitListener)iterator.next();
               listener.showCommitInfo(label, commit);
            }
      }

   }
}
