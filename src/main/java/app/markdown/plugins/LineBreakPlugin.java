package app.markdown.plugins;

import core.MarkdownExtension;
import core.MarkdownVisitor;
import nodes.LineBreakNode;

public final class LineBreakPlugin extends MarkdownExtension {

    /**
     * Off by default. It must be set before configureVisitor runs, because the visitor is only
     * registered there.
     */
    public boolean enabled = false;

    @Override
    public void configureVisitor(MarkdownVisitor.Builder builder) {
        if (enabled) {
            builder.on(LineBreakNode.class, new LineBreakVisitor());
        }
    }
}
