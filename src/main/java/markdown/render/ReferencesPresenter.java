package markdown.render;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import references.Reference;

/**
 * Listeners are told about loaded references through Callback.onItemsLoaded.
 */
public final class ReferencesPresenter extends ListenerNotifier<ReferencesPresenter.Callback> {

	public final ArrayList items = new ArrayList<>();

    public interface Callback extends ListenerNotifier.Listener {
        void onItemsLoaded(List<Reference> items);
    }
}
