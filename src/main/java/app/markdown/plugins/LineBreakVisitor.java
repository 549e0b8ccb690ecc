/*
 * Renders each soft line break as a new line in the output by calling the visitor's ensureNewLine.
 */
package app.markdown.plugins;

import org.commonmark.node.Node;
import io.noties.markwon.MarkwonVisitor;
import org.commonmark.node.SoftLineBreak;

public final class LineBreakVisitor implements MarkwonVisitor.NodeVisitor<SoftLineBreak> {

    @Override
    public void visit(MarkwonVisitor visitor, SoftLineBreak lineBreak) {
        // ensureNewLine adds a newline only when the builder does not already end with one.
        visitor.ensureNewLine();
    }
}
