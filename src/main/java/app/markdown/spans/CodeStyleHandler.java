/*
 * Styles the text of code and pre tags from the configured MarkdownStyle: optional foreground and
 * background colors, then an optional font loaded from a file path. Each part is skipped when its
 * setting is empty or blank. The font is loaded once and kept in a field for later tags.
 */
package app.markdown.spans;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Set;

import app.markdown.editor.EditorTextUtils;

import app.span.style.TypefaceStyleSpan;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import timber.log.Timber;

import io.noties.markwon.MarkwonVisitor;

public final class CodeStyleHandler extends TagHandler {

  public final MarkdownStyle styleConfig;
  public Typeface typeface;

  public CodeStyleHandler(final MarkdownStyle style) {
    styleConfig = style;
  }

  @Override
  public void handle(final MarkwonVisitor context, final MarkwonHtmlRenderer renderer, final HtmlTag tag) {
    final var processor = context.builder();
    // The color strings go to Color.parseColor, so they must be in a form it accepts, such as
    // "#RRGGBB".
    if (!styleConfig.getCode().isEmpty()) {
      processor.setSpan(
          new ForegroundColorSpan(Color.parseColor(styleConfig.getCode())),
          tag.start(),
          tag.end(),
          SPAN_EXCLUSIVE_EXCLUSIVE
      );
    }
    if (!styleConfig.getCodeBackground().isEmpty()) {
      processor.setSpan(
          new BackgroundColorSpan(Color.parseColor(styleConfig.getCodeBackground())),
          tag.start(),
          tag.end(),
          SPAN_EXCLUSIVE_EXCLUSIVE
      );
    }
    try {
      if (!EditorTextUtils.isBlank(styleConfig.getCodeFont())) {
        // The first typeface that is created is reused for every later tag; a failed load leaves
        // the field null, so the next tag tries again.
        if (typeface == null) {
          typeface = Typeface.createFromFile(styleConfig.getCodeFont());
        }
        processor.setSpan(new TypefaceStyleSpan(typeface), tag.start(), tag.end(),
            SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    } catch (Exception exception) {
      // A font that can't be loaded is only logged, so the tag keeps its colors without the custom
      // font.
      Timber.e(exception);
    }
  }

  @Override
  public Collection<String> supportedTags() {
    return Set.of("code", "pre");
  }
}
