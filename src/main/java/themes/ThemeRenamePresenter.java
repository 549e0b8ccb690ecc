package themes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Presenter class for renaming markdown themes.
 * <p>
 * It extends {@link org.eu.thedoc.basemodule.common.ListenerNotifier} to notify
 * listeners through a callback interface.
 *
 * @see org.eu.thedoc.basemodule.common.ListenerNotifier
 * @see RenameCallback
 */
public final class ThemeRenamePresenter extends ListenerNotifier<ThemeRenamePresenter.RenameCallback> {

    /**
     * Callback interface for theme renaming operations.
     */
    public interface RenameCallback extends ListenerNotifier.Listener {
        /**
         * Invoked when a theme has been renamed.
         *
         * @param name the name passed by the presenter
         */
        void onRenamed(String name);

    }
}
