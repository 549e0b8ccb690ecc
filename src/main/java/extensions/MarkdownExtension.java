package extensions;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Adds no members of its own; all behaviour comes from AbstractMarkwonPlugin.
 */
public class MarkdownExtension extends AbstractMarkwonPlugin {
}
