package themes;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import v9.TypeReference;

/**
 * A {@link TypeReference} for {@link MarkdownStyle} objects.
 */
public final class ThemeModelType extends TypeReference<MarkdownStyle> {
}
