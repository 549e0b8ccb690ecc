package extensions;

import base.BaseExtension;

/**
 * Adds no members of its own; all behaviour comes from BaseExtension.
 */
public class MarkdownExtension extends BaseExtension {
}
