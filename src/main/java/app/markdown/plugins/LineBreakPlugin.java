/*
 * Registers LineBreakVisitor for soft line breaks only when enabled is true at the moment
 * configureVisitor runs; enabled is false by default.
 */
package app.markdown.plugins;

import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonVisitor;
import org.commonmark.node.SoftLineBreak;

public final class LineBreakPlugin extends MarkdownExtension {

    public boolean enabled = false;

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        if (enabled) {
            builder.on(SoftLineBreak.class, new LineBreakVisitor());
        }
    }
}
