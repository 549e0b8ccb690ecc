package app.presenter;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * Holds EmojiView listeners, which PositionConsumer and ModelConsumer act on.
 */
public final class KeyShortcutPresenter extends ListenerRegistry<KeyShortcutPresenter.EmojiView> {

    public interface EmojiView {

        boolean isValidName(String name);

        void selectPosition(int pos);

    }

}
