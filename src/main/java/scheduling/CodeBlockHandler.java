/*
 * Serves two roles chosen by its owner object. As a NodeRenderer it turns an HTML code-block
 * element into a Markdown code block; as a critical task it returns the owner's fetch() result.
 * render casts the owner to PreviewController and execute casts it to EventStoreHolder, so an
 * instance only works in the role that matches its owner. Rendering first collects the children's
 * Markdown in a sub-context writer, then emits either a backtick fence or an indented block to the
 * outer writer.
 */
package scheduling;

import dom.HtmlDocument;
import dom.Node;
import dom.TextNode;

import markdown.PreviewController;

import htmlrender.HtmlWriter;
import htmlrender.NodeRenderer;
import htmlrender.NodeRendererContext;
import htmlrender.NodeRenderers;
import htmlrender.RenderingOptions;

import markdown.MarkdownWriter;

import persistence.EventStoreHolder;

import synchronization.SynchronizationGuard;

public final class CodeBlockHandler implements SynchronizationGuard.CriticalTask, NodeRenderer {
    public final Object owner1;

    public CodeBlockHandler(Object owner) {
        this.owner1 = owner;
    }


    @Override
    public void render(Node node, NodeRendererContext context, HtmlWriter html2) {
        PreviewController owner = (PreviewController) this.owner1;
        HtmlDocument codeBlock = (HtmlDocument) node;
        RenderingOptions options = owner.options;
        // This pushState is paired with the popState at the end of render and brackets all child
        // iteration.
        context.pushState(codeBlock);
        // Children are rendered into a separate sub-context writer, so the finished code text can
        // be inspected before the block form is chosen.
        NodeRendererContext previewRendererContext = context.getSubContext();
        MarkdownWriter html22 = previewRendererContext.writer;
        com.vladsch.flexmark.util.sequence.k_2 out2 = html2.appendable;
        // The sub-writer takes the outer writer's options with the j_2.L and j_2.M bits cleared.
        html22.setOptions(out2.getOptions()
                & ~(com.vladsch.flexmark.util.sequence.j_2.L | com.vladsch.flexmark.util.sequence.j_2.M));
        html22.appendable.A();
        String info2 = "";
        boolean infoMatch = false;
        // Walks the remaining nodes from context.next() until it returns null.
        while (true) {
            Node node2 = context.next();
            if (node2 == null) {
                break;
            }
            if (node2.nodeName().equalsIgnoreCase("code") || node2.nodeName().equalsIgnoreCase("tt")) {
                HtmlDocument codeTag = (HtmlDocument) node2;
                NodeRenderers.renderNode(previewRendererContext, codeTag, false, null);
                // the first code tag's "language-" class gives the fence info
                if (info2.isEmpty()) {
                    info2 = codeTag.className();
                    // A null class leaves info empty. A class without the prefix is used whole, so
                    // 'language-java' gives 'java' and 'java' stays 'java'. An empty class keeps
                    // info empty, which lets a later code tag supply it.
                    if (info2 != null) {
                        if (info2.startsWith("language-")) {
                            info2 = info2.substring(9);
                        }
                    } else {
                        info2 = "";
                    }
                }
                // Records that at least one code or tt child was seen, which feeds the block-form
                // choice below.
                infoMatch = true;
            } else if (node2.nodeName().equalsIgnoreCase("br")) {
                // A br becomes a literal newline in the collected code.
                html22.appendable.append_2("\n");
            } else if (node2.nodeName().equalsIgnoreCase("#text")) {
                html22.text(((TextNode) node2).text());
            } else {
                NodeRenderers.renderNode(previewRendererContext, node2, false, null);
            }
        }
        html22.appendable.n();
        // Takes the text collected in the sub-writer as the code body.
        String code = html22.appendable.J(Integer.MAX_VALUE, 2);
        // The fence is a run of backticks whose length comes from PreviewController.fenceLength(3,
        // code).
        com.vladsch.flexmark.util.sequence.p_2 fenceSequence =
                com.vladsch.flexmark.util.sequence.p_2.a(PreviewController.fenceLength(3, code), "`");
        // With indentedCode off, a fence is used when there is info, the code is blank, or no
        // code/tt child was seen. Otherwise the indented form is used, and it is always used when
        // indentedCode is on. For example, a pre holding one unclassed code tag with 'x = 1'
        // becomes an indented block.
        if (!options.indentedCode && (!info2.isEmpty() || code.trim().isEmpty() || !infoMatch)) {
            out2.n0();
            out2.append_2(fenceSequence);
            if (!info2.isEmpty()) {
                out2.append_2(info2);
            }
            html2.line();
            out2.A();
            // Empty code still gets one newline, so the block has a body line.
            if (!code.isEmpty()) {
                out2.append_2(code);
            } else {
                out2.append_2("\n");
            }
            out2.n();
            out2.l0();
            out2.append_2(fenceSequence);
            html2.line();
            html2.tailBlankLine();
        } else {
            html2.blankLine();
            html2.openPreFormatted();
            // Indents the body by options.codeIndent.
            out2.a(options.codeIndent, out2.u() == 0);
            out2.A();
            if (!code.isEmpty()) {
                out2.append_2(code);
            } else {
                out2.append_2("\n");
            }
            out2.n();
            html2.line();
            html2.tailBlankLine();
            html2.closePreFormatted();
        }
        context.popState(html2);
    }

    @Override
    public Object execute() {
        return ((EventStoreHolder) owner1).fetch();
    }
}
