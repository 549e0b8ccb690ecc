/*
 * The second step of code-span rendering. It appends the node wrapped in the delimiter built by
 * the first step, or in an empty string when plain-code display is on.
 */
package markdown;

import com.vladsch.flexmark.util.sequence.p_2;

import dom.HtmlDocument;
import render.HtmlRenderer;

public final class CodeSpanAppendRunnable implements Runnable {
	public final PreviewController renderer;
	public final p_2 delimiter;
	public final HtmlDocument node;
	public final HtmlRenderer output;

    public CodeSpanAppendRunnable(PreviewController a, HtmlRenderer c, HtmlDocument d1, p_2 f) {
		renderer = a;
		output = c; node = d1;
		delimiter = f;
	}

	@Override
	public final void run() {
		output.appendWrapped(node,
			renderer.options.plainCode.get() ? "" : delimiter
		);
	}
}
