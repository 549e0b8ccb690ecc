/*
 * Wraps the theme's emphasis colour string in a foreground-colour span for Markwon.
 */
package app.markdown.plugins;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import io.noties.markwon.RenderProps;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

public final class TertiaryColorSpanFactory implements SpanFactory {
    public final ThemePlugin plugin;

    public TertiaryColorSpanFactory(ThemePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps renderNode) {
        // The colour is parsed anew on each call from the current theme. Color.parseColor throws
        // IllegalArgumentException if the emphasis string is not a colour it accepts.
        return new ForegroundColorSpan(Color.parseColor(plugin.theme.getEmphasis()));
    }
}
