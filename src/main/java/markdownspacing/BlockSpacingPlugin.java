package markdownspacing;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

/**
 * Sets the theme's block margin (the indent of lists and block quotes) to a number of 8 dp steps;
 * 3 gives Markwon's usual 24 dp.
 */
public final class BlockSpacingPlugin extends AbstractMarkwonPlugin {
    public final int steps;

    public BlockSpacingPlugin(int steps) {
        this.steps = steps;
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        builder.blockMargin(builder.build().getBlockMargin() / 3 * steps);
    }
}
