package markdown;

import com.vladsch.flexmark.util.sequence.b_2;
import com.vladsch.flexmark.util.sequence.k_2;

import java.util.HashSet;

import ast.Reference;
import dom.HtmlDocument;
import dom.Node;
import links.LinkType;
import org.eu.thedoc.valbenex.common.dialog.plugins.PluginsAdapter;
import org.eu.thedoc.valbenex.common.dialog.plugins.PluginsDialogFragment;
import app.plugins.PluginItem;
import render.HtmlRenderer;
import render.HtmlWriter;
import render.LinkMode;
import render.NodeRenderer;
import render.RenderConstants;
import render.RenderOptions;
import app.markdown.editor.AndroidUtils;

/**
 * target is a PluginsDialogFragment for onPluginClick and a PreviewController for render.
 */
public final class LinkRenderer
	implements
		NodeRenderer,
		PluginsAdapter.PluginActionListener
{
	public final Object target;

	public LinkRenderer(Object target) {
		this.target = target;
	}

	@Override
	public void onPluginClick(PluginItem item) {
		AndroidUtils.openAppByPackage(
				((PluginsDialogFragment)target).K5(),
				item.getPackageName()
				,"https://play.google.com/store/apps/details?id="
				,true);
	}

	@Override
	public void render(Node link, HtmlRenderer renderer, HtmlWriter writer) {
		PreviewController ref = (PreviewController) target;
		HtmlDocument node = (HtmlDocument) link;
		RenderOptions o = ref.options;
		if (node.hasAttribute("href")) {
			LinkMode mode = o.linkMode; boolean angle = o.angleBrackets;
			// LinkMode.NONE drops the whole link, including its text.
			if (mode == LinkMode.NONE) return;
			String href = node.getAttribute("href");
			String url = renderer.resolveLink(LinkType.LINK, href).url;
			k_2 appendable = writer.appendable;
			if (writer.isAutolink()) {
				// remove URL path empty anchor-refs
				int i = url.lastIndexOf('/');
				if (i != -1) {
					int j = url.indexOf('#', i);
					// Example: "a/b/#top" becomes "a/b#top". A '#' that does not directly follow
					// the last '/' is left as is.
					if (j != -1 && i + 1 == j)
						url = url.substring(0,i) + url.substring(j);
				}
				writer.appendText(url);
				return;
			} if (mode == LinkMode.HTML) {
				if (mode == LinkMode.NONE) return;
				renderer.renderElement(node, null, true);
				return;
			}
			renderer.renderChildren(node);
			// Children are rendered first so their output can be read back as the link text.
			String title = renderer.renderContent(node).trim();
			String titleAttr = node.hasAttribute("title") ? node.getAttribute("title") : null;
			
			// anchor links without text are dropped inside block tags or while a reference is pending
			if(title.isEmpty() && url.contains("#")){
				
				HtmlDocument parent = (HtmlDocument) node.parent;
				if(parent!=null) {
					String s = parent.tag.name.toLowerCase();
					for (String t : RenderConstants.blockTags) {
						if(s.equals(t)){
							renderer.skipNode();
							renderer.finishNode(null);
							return;
						}
					}
				}
				
				// A bare "#" with empty text is dropped as well, even outside block tags.
				if(url.equals("#") ||
					(renderer.getState() != null &&
						renderer.getState().reference.get() != null
						&& !renderer.getState().reference.get()
						.getValue().isEmpty()
					)
				){
					renderer.skipNode();
					renderer.finishNode(null);
					return;
				}
			}

			// The autolink form is used only when the text equals href and there is no title. The
			// angleBrackets option decides whether it is wrapped in < >.
			if (o.autolinks && href.equals(title)
										&& (titleAttr == null || titleAttr.isEmpty())) {
              if(angle) writer.appendChar('<');
              writer.appendText(url);
              if(angle) writer.appendChar('>');
              renderer.skipNode();
						} else if (mode == LinkMode.TEXT
										|| url.startsWith("javascript:")) {
				// javascript: URLs never get link syntax; only their text is written.
				if (href.equals(title)) writer.appendText(url);
				else appendable.append_2(title);
			} else {
				
				if (mode == LinkMode.MARKDOWN_REFERENCE) {
					HashSet<String> skipped = PreviewController.skipNames;
					boolean skip = false;
					// If any descendant name is in skipNames, the reference form is skipped and
					// the inline form is used.
					for (HtmlDocument c : node.getDescendants())
						if (skipped.contains(c.getName().toLowerCase())) {
							skip = true;
							break;
						}
					if (!skip) {
						Reference r = renderer.findReference(url, title, titleAttr);
						if (r != null) {
							b_2 identifer = r.label;

							// When the label equals the text, writes "[text][]". Otherwise writes
							// "[text][label]".
							if (identifer.equals(title)) {
								// use implicit link
								appendable.append_3('[');
								appendable.append_2(title);
								appendable.append_2("][]");
								renderer.clearAttributes("href", "title");
								renderer.finishNode(writer);
								return;
							}
							appendable.append_3('[');
							appendable.append_2(title);
							appendable.append_2("][");
							appendable.append_2(identifer);
							writer.appendChar(']');
							renderer.clearAttributes("href", "title");
							renderer.finishNode(writer);
							return;
						}
					}
				}
				writer.appendChar('[');
				appendable.append_2(title);
				writer.appendChar(']');
				appendable.append_3('(');
				appendable.append_2(url);
				if (titleAttr != null) {
					appendable.append_2(" \"");
					// Newlines become o.lineBreak and quotes are escaped. For example, say "hi"
					// becomes say \"hi\".
					appendable.append_2(titleAttr.replace("\n", o.lineBreak).replace("\"", "\\\""));
					writer.appendChar('"');
				} appendable.append_2(")");
			}
			
			renderer.clearAttributes("href", "title");
			renderer.finishNode(writer);
		} else renderer.renderContainer(node,
			node.children.size() == 0 && ((HtmlDocument) node.parent).tag.name.equals("body"));
	}
}
