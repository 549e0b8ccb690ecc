/*
 * Holds DeleteListener registrations so DeleteTask can report a deletion or a failure message.
 */
package app.tasks4;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class DeletePresenter extends ListenerNotifier<DeletePresenter.DeleteListener> {


   public interface DeleteListener extends ListenerNotifier.Listener {
      void onDeleted();
   }
}
