/*
 * A deferred render step that writes a bold node's marker through the renderer. The marker text is
 * chosen from the preview options and from whether the writer is inside an autolink.
 */
package markdown;

import dom.HtmlDocument;
import render.HtmlRenderer;
import render.HtmlWriter;
import render.RenderOptions;

public final class BoldRenderRunnable implements Runnable {
	public final PreviewController renderer;
	public final HtmlDocument node;
	public final HtmlWriter context;
	public final HtmlRenderer output;

    public BoldRenderRunnable(HtmlWriter c, HtmlRenderer d1, PreviewController a, HtmlDocument f) {
		renderer = a; context = c;
		output = d1; node = f;
	}

	@Override
	public final void run() {
		RenderOptions o = renderer.options;
		// Outside an autolink, or with collapseEmpty set, the marker is "**" unless bold is on. In
		// that case the flag is true when the node has a close marker. Inside an autolink, the
		// marker is empty and the flag is false.
		if (o.collapseEmpty || !context.isAutolink()) 
			output.renderMarker(node, o.bold.get() ? "" : "**",
			node.getCloseMarker() != null);
		else output.renderMarker(node, "", false);
	}
}
