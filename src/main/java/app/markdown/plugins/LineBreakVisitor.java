package app.markdown.plugins;

import ast.ConstraintTracker;
import core.MarkdownVisitor;
import core.NodeVisitor;
import nodes.LineBreakNode;

/**
 * A line-break node writes no text; it only calls ensureNewLine.
 */
public final class LineBreakVisitor implements NodeVisitor {

    @Override
    public void visit(MarkdownVisitor visitor, ConstraintTracker node) {
        LineBreakNode lineBreak = (LineBreakNode) node;
        visitor.ensureNewLine();
    }
}
