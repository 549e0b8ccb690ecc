package themes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Presenter class whose listeners are told when themes are cleared.
 * <p>
 * This class extends {@link org.eu.thedoc.basemodule.common.ListenerNotifier}.
 *
 * @see org.eu.thedoc.basemodule.common.ListenerNotifier
 * @see ClearCallback
 */
public final class ThemeClearPresenter extends ListenerNotifier<ThemeClearPresenter.ClearCallback> {

    /**
     * Callback interface for theme clearing operations.
     */
    public interface ClearCallback extends ListenerNotifier.Listener {
        /**
         * Called when themes were cleared.
         */
        void onCleared();
    }
}
