package app.markdown.plugins;

import core.RenderState;
import core.Resolver;
import render.RenderNode;

/**
 * Gives each code block its own CopyContentSpan bound to the plugin's renderer.
 */
public final class CodeCopySpanFactory implements Resolver {

	public final CopyPlugin markdown;

	public CodeCopySpanFactory(CopyPlugin markdown) {
		this.markdown = markdown;
	}

	@Override
	public Object create(RenderState state, RenderNode node) {
		return new CopyPlugin.CopyContentSpan(markdown.host);
	}
}
