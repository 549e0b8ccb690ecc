/*
 * Base for node renderers that write through one shared HtmlTagWriter, tracking the node being
 * rendered and a nesting depth, where any nonzero depth counts as nested.
 */
package html.render;

import com.vladsch.flexmark.util.ast.r_2;

import core.NodeRendering;

public abstract class AbstractNodeRenderer implements NodeRendering {
    public final HtmlTagWriter owner;
    public r_2 currentNode;
    public int nestingLevel;

    public AbstractNodeRenderer(HtmlTagWriter owner) {
        this.owner = owner;
        this.currentNode = null;
        this.nestingLevel = 0;
    }

    public final boolean isNested() {
        return this.nestingLevel != 0;
    }
}
