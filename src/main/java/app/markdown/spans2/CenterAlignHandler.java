package app.markdown.spans2;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.util.Collection;
import java.util.Collections;

import io.noties.markwon.MarkwonVisitor;
import render.SpannedText;

public final class CenterAlignHandler extends TagHandler {

  @Override
  public Collection<String> tags() {
    return Collections.singleton("center");
  }

  @Override
  public void render(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    // Children are rendered before the alignment span is applied over the tag's whole range.
    if (tag.hasBody()) {
      renderChildren(context, renderer, tag.body());
    }
    var processor = context.text;
    // Without a body, the span still covers tag.start() to tag.end().
    SpannedText.applySpan(processor, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
        tag.start(), tag.end());
  }
}
