package app.markdown.plugins;

import org.commonmark.node.Node;
import io.noties.markwon.MarkwonVisitor;
import core.NodeVisitor;
import org.commonmark.node.SoftLineBreak;

/**
 * A line-break node writes no text; it only calls ensureNewLine.
 */
public final class LineBreakVisitor implements NodeVisitor {

    @Override
    public void visit(MarkwonVisitor visitor, Node node) {
        SoftLineBreak lineBreak = (SoftLineBreak) node;
        visitor.ensureNewLine();
    }
}
