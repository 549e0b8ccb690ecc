package app.presenter;

import java.util.function.Consumer;

/**
 * Raw Consumer that tells each EmojiView to select the stored position.
 */
public final class PositionConsumer implements Consumer {
    public final int position;

    public PositionConsumer(int i10) {
        this.position = i10;
    }

    @Override
    public final void accept(Object obj) {
        ((EmojiPresenter.EmojiView) obj).selectPosition(this.position);
    }
}
