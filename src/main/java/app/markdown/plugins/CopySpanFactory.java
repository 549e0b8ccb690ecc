package app.markdown.plugins;

import core.RenderState;
import core.Resolver;
import render.RenderNode;

/**
 * Does the same as CodeCopySpanFactory, but for inline code nodes.
 */
public final class CopySpanFactory implements Resolver {

	public final CopyPlugin markdown;

	public CopySpanFactory(CopyPlugin markdown) {
		this.markdown = markdown;
	}

	@Override
	public Object create(RenderState state, RenderNode node) {
		return new CopyPlugin.CopyContentSpan(markdown.host);
	}
}
