/*
 * The first step of code-span rendering. It builds a delimiter from the node's characters and a
 * backtick string, then queues the appending step on the same renderer.
 */
package markdown;

import com.vladsch.flexmark.util.sequence.b_2;
import com.vladsch.flexmark.util.sequence.p_2;

import dom.HtmlDocument;
import render.HtmlRenderer;

public final class CodeSpanRunnable implements Runnable {
	public final PreviewController renderer;
	public final HtmlDocument node;
	public final HtmlRenderer output;

	public CodeSpanRunnable(PreviewController a, HtmlDocument d, HtmlRenderer c) {
		renderer = a; node = d; output = c;
	}

	@Override
	public final void run() {
		// The delimiter is computed once here and handed to the queued step, so that step never
		// reads the node's characters itself.
		p_2 d = p_2.a(
			PreviewController.repeat(1,
				b_2.u0(node.getChars())
			), "`");
		PreviewController a = renderer;
		HtmlRenderer d1 = output;
		d1.enqueue(new CodeSpanAppendRunnable(a, d1, node, d));
	}
}
