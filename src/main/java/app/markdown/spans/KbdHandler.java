/*
 * Draws kbd tags as keys: a rounded background in the style's highlight color, the highlight
 * foreground as text color and 8 dp of horizontal padding. The configured code font is added when
 * one is set. The font file is loaded once and kept in a field for all later tags.
 */
package app.markdown.spans;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Set;

import app.markdown.editor.DensityUtils;
import app.markdown.editor.EditorTextUtils;
import app.span.style.RoundedBackgroundSpan;

import app.span.style.TypefaceStyleSpan;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import timber.log.Timber;

import io.noties.markwon.MarkwonVisitor;

public final class KbdHandler extends TagHandler {

  public final Context context;
  public final MarkdownStyle style;
  public Typeface typeface;

  public KbdHandler(Context context, MarkdownStyle style) {
    this.context = context;
    this.style = style;
  }

  @Override
  public Collection<String> supportedTags() {
    return Set.of("kbd");
  }

  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    // context here is the MarkwonVisitor parameter. The Android Context used for dp conversion is
    // this.context.
    var processor = context.builder();
    // The padding is given in dp and converted to pixels with the stored Android Context, so it
    // scales with screen density.
    var horizontalPadding = 8;
    var textColor = style.getHighlightForeground();
    processor.setSpan(
        new RoundedBackgroundSpan(
            Color.parseColor(style.getHighlight()),
            DensityUtils.dpToPx(this.context, horizontalPadding),
            Color.parseColor(textColor)),
        tag.start(),
        tag.end(),
        SPAN_EXCLUSIVE_EXCLUSIVE
    );

    try {
      if (!EditorTextUtils.isBlank(style.getCodeFont())) {
        // The first typeface that is created is reused; a failed load leaves the field null, so
        // the next tag tries again.
        if (typeface == null) {
          typeface = Typeface.createFromFile(style.getCodeFont());
        }
        processor.setSpan(new TypefaceStyleSpan(typeface), tag.start(), tag.end(),
            SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    } catch (Exception exception) {
      // A font that fails to load is only logged, and the key background stays in place.
      Timber.e(exception);
    }
  }
}
