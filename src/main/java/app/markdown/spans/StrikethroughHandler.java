/*
 * Handles the strike HTML tag by laying a StrikethroughSpan over its text range, with no
 * configuration or state.
 */
package app.markdown.spans;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.text.style.StrikethroughSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.MarkwonVisitor;

public final class StrikethroughHandler extends TagHandler {
  @Override
  public Collection<String> supportedTags() {
    return Collections.singleton("strike");
  }
  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    // A new StrikethroughSpan is made for each tag because an Android span object can sit in a
    // spannable only once. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading onto text added at
    // either edge.
    var processor = context.builder();
    // Only the "strike" tag is handled, and its children are not rendered here.
    processor.setSpan(new StrikethroughSpan(), tag.start(), tag.end(), SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
