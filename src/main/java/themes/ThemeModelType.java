package themes;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import com.google.gson.reflect.TypeToken;

/**
 * A {@link TypeReference} for {@link MarkdownStyle} objects.
 */
public final class ThemeModelType extends TypeToken<MarkdownStyle> {
}
