package app.markdown.plugins;

import extensions.MarkdownExtension;

/**
 * Added last before the theme in the preview renderer; adds no behaviour of its own.
 */
public final class FormattingPlugin extends MarkdownExtension {
}
