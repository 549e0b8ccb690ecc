/*
 * Gives Markwon a typeface span built from the plugin's strong-emphasis typeface.
 */
package app.markdown.plugins;

import io.noties.markwon.core.spans.CustomTypefaceSpan;
import io.noties.markwon.RenderProps;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

public final class BoldTypefaceFactory implements SpanFactory {
    public final ThemePlugin plugin;

    public BoldTypefaceFactory(ThemePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps renderNode) {
        // The typeface field is read at each call, so a typeface assigned to the plugin later
        // applies to text rendered afterwards; every render gets its own span.
        return CustomTypefaceSpan.create(plugin.strongEmphasisTypeface);
    }
}
