package themes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Presenter for markdown theme deletion.
 * <p>
 * This class extends {@link ListenerNotifier} to notify listeners about
 * deletion events.
 *
 * @see ListenerNotifier
 */
public final class ThemeDeletePresenter extends ListenerNotifier<ThemeDeletePresenter.DeleteCallback> {

    /**
     * Callback interface for theme deletion operations.
     *
     * @see Listener
     */
    public interface DeleteCallback extends ListenerNotifier.Listener {
        /**
         * Called when themes have been deleted.
         */
        void onDeleted();
    }
}
