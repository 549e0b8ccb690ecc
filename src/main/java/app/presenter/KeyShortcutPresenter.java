package app.presenter;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * Holds ShortcutView listeners, which PositionConsumer and ModelConsumer act on.
 */
public final class KeyShortcutPresenter extends ListenerRegistry<KeyShortcutPresenter.ShortcutView> {

    public interface ShortcutView {

        boolean isValidName(String name);

        void selectPosition(int pos);

    }

}
