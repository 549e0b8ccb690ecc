/*
 * Renders the HTML center tag by covering its whole rendered range with a centered AlignmentSpan.
 */
package app.markdown.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;

public final class CenterAlignHandler extends TagHandler {

  @Override
  public Collection<String> supportedTags() {
    return Collections.singleton("center");
  }

  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    // Block tags have their children rendered first, so nested tags get their own spans; an inline
    // tag gets only the alignment span over its range.
    if (tag.isBlock()) {
      visitChildren(context, renderer, tag.getAsBlock());
    }
    var processor = context.builder();
    SpannableBuilder.setSpans(processor, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
        tag.start(), tag.end());
  }
}
