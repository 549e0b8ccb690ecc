/*
 * Holds InsertListener registrations that DispatchTask notifies after a note insert succeeds or
 * fails.
 */
package app.tasks4;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class InsertPresenter extends ListenerNotifier<InsertPresenter.InsertListener> {

   public interface InsertListener extends ListenerNotifier.Listener {
      void onInserted();
   }
}
