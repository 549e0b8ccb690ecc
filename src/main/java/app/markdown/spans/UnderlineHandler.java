/*
 * Handles u and ins tags. It visits a block tag's children first, then covers the tag's range with
 * an UnderlineSpan, and adds a TypefaceStyleSpan too when a typeface has been assigned.
 */
package app.markdown.spans;

import android.graphics.Typeface;
import android.text.style.UnderlineSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Arrays;
import java.util.Collection;

import app.span.style.TypefaceStyleSpan;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;

public final class UnderlineHandler extends TagHandler {
  /**
   * Never set in this class, so it stays null unless a caller assigns the public field.
   */
  public Typeface typeface;
  @Override
  public Collection<String> supportedTags() {
    // "u" and "ins" render identically.
    return Arrays.asList("u", "ins");
  }

  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    var processor = context.builder();
    // Only block tags are walked for children before the spans are added over the tag's full
    // range.
    if (tag.isBlock()) {
      visitChildren(context, renderer, tag.getAsBlock());
    }
    SpannableBuilder.setSpans(processor, new UnderlineSpan(), tag.start(), tag.end());
    // typeface is optional. While it is null, tags get the underline only.
    if (typeface != null) {
      SpannableBuilder.setSpans(processor, new TypefaceStyleSpan(typeface), tag.start(), tag.end());
    }
  }
}
