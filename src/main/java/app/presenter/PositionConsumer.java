package app.presenter;

import java.util.function.Consumer;

/**
 * Raw Consumer that tells each ShortcutView to select the stored position.
 */
public final class PositionConsumer implements Consumer {
    public final int position;

    public PositionConsumer(int position) {
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        ((KeyShortcutPresenter.ShortcutView) obj).selectPosition(this.position);
    }
}
