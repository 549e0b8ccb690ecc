/*
 * A deferred render step that writes the "~" marker for a node, or an empty marker when markup is
 * hidden.
 */
package markdown;

import dom.HtmlDocument;
import render.HtmlRenderer;
import render.HtmlWriter;
import render.RenderOptions;

public final class TextMarkRunnable implements Runnable {
	public final PreviewController renderer;
	public final HtmlDocument node;
	public final HtmlWriter context;
	public final HtmlRenderer output;

	public TextMarkRunnable(HtmlWriter c, HtmlRenderer d1, PreviewController a, HtmlDocument f) {
		renderer = a; context = c;
		output = d1; node = f;
	}

	@Override
	public final void run() {
		RenderOptions o = renderer.options;
		// Inside an autolink, the marker is dropped unless collapseEmpty is set, and the flag
		// passed is false on both paths.
		if (o.hideMarkup.get() || (!o.collapseEmpty && context.isAutolink())) {
			output.renderMarker(node, "", false); return;
		} output.renderMarker(node, "~", false);
	}
}
