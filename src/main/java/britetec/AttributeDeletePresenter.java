/*
 * Listener notifier for attribute deletion, whose listeners implement onDeleted;
 * DeleteAttributeTask uses its executor and notifyListeners.
 */
package britetec;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class AttributeDeletePresenter extends ListenerNotifier<AttributeDeletePresenter.DeleteListener> {
    public interface DeleteListener extends ListenerNotifier.Listener {
        void onDeleted();
    }
}
