package presenters;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Tells its listeners when a YAML attribute has been saved, by the attribute's id, so cached
 * values of that attribute can be dropped.
 */
public final class AttributeSavePresenter extends ListenerNotifier<AttributeSavePresenter.SaveListener> {
    public interface SaveListener extends ListenerNotifier.Listener {
        void onClearValues(long id);
    }
}
