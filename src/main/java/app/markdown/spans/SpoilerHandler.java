/*
 * Handles the spoiler HTML tag by marking its text range with a SpoilerSpan whose color string is
 * fixed when the handler is built.
 */
package app.markdown.spans;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Collections;

import spoiler.SpoilerSpan;

import io.noties.markwon.MarkwonVisitor;

public final class SpoilerHandler extends TagHandler {

  /**
   * Passed unchanged to every SpoilerSpan this handler creates, so one instance gives all spoiler
   * tags the same color.
   */
  public final String color;

  public SpoilerHandler(final String color) {
    this.color = color;
  }

  @Override
  public Collection<String> supportedTags() {
    return Collections.singleton("spoiler");
  }

  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    // Children are not rendered here. One span in the spoiler color covers the tag's whole range.
    context.builder().setSpan(new SpoilerSpan(color), tag.start(), tag.end(),
        SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
