/*
 * Writes one HTML list item back out through the Markdown writer. A line break is written before
 * the item only in some cases. Children are rendered, or a break is written for an empty item. The
 * writer is then told the item has ended.
 */
package app.dialog;

import com.vladsch.flexmark.util.sequence.k_2;

import java.util.List;

import converter.ConverterContext;
import converter.MarkdownWriter;
import converter.NodeRenderHandler;

import dom.HtmlElement;
import dom.HtmlNode;

import markdown.PreviewController;

public final class ListItemNodeRenderer implements NodeRenderHandler {
    public final Object options;

    public ListItemNodeRenderer(Object options) {
        this.options = options;
    }

    @Override
    public void render(HtmlNode node, ConverterContext context, MarkdownWriter html) {

        boolean isLi;
        boolean isDd;

        k_2 out = html.appendable;
        PreviewController previewController = (PreviewController) options;
        HtmlElement listItem = (HtmlElement) node;
        List<HtmlElement> items = ((HtmlElement) listItem.parent).children();
        // firstNode is set only when the parent has more than one child, so a lone child or the
        // first sibling falls through to the parent-tag check. Any later sibling gets neither
        // flag.
        HtmlElement firstNode = items.size() > 1 ? items.get(0) : null;
        if (firstNode != null && listItem != firstNode) {
            isLi = false;
            isDd = false;
        } else {
            // The tag checked is the parent's, so the flags are set only when the item sits
            // directly inside an li or dd element.
            String tagName = ((HtmlElement) listItem.parent).tag.name;
            isLi = tagName.equalsIgnoreCase("li");
            isDd = tagName.equalsIgnoreCase("dd");
        }
        // out.n0() is skipped when either flag is set or PreviewController reports the item as
        // loose. For example, a second sibling that is not loose always gets it.
        if (!(isLi || isDd || PreviewController.isLoose(listItem))) {
            out.n0();
        }

        boolean b = listItem.childNodes.size() == 0;
        if (b) {
            // An empty item writes a literal br tag only when breakInEmptyListItem is enabled.
            // Otherwise it produces no content at all.
            if (previewController.options.breakInEmptyListItem) {
                out.append_2("<br />");
                html.afterLineBreak();
            }
        } else {
            context.renderChildren(listItem, false);
        }

        html.afterItemContent();
        // afterItemContent runs for every item, but afterListItem only in the li or dd parent
        // case.
        if (isLi || isDd) {
            html.afterListItem();
        }
    }
}
