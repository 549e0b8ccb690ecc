/*
 * Renders a details tag as a clickable summary link that carries both the summary and the body
 * text, and hides the body. Closed children are rendered first through their own handlers while
 * the summary range is noted; the text after the summary is then hidden.
 */
package app.markdown.spans;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.text.style.URLSpan;

import io.noties.markwon.html.MarkwonHtmlRenderer;

import io.noties.markwon.html.TagHandler;
import io.noties.markwon.html.HtmlTag;

import java.net.URLEncoder;

import java.util.Collection;
import java.util.Collections;

import app.markdown.editor.DocumentFiles;
import app.span.style.EmptyReplacementSpan;

import timber.log.Timber;

import io.noties.markwon.MarkwonVisitor;

public final class DetailsHandler extends TagHandler {
  @Override
  public Collection<String> supportedTags() {
    return Collections.singleton("details");
  }

  @Override
  public void handle(MarkwonVisitor context, MarkwonHtmlRenderer renderer, HtmlTag tag) {
    var processor = context.builder();
    Timber.i("handle");
    int summaryStart = -1;
    int summaryEnd = -1;
    for (var child : tag.getAsBlock().children()) {
      // Unclosed children are skipped entirely: they are neither rendered nor taken as the
      // summary.
      if (!child.isClosed()) {
        continue;
      }
      // If several summary children exist, the range of the last one is used.
      if ("summary".equals(child.name())) {
        summaryStart = child.start();
        summaryEnd = child.end();
      }
      var handler = renderer.tagHandler(child.name());
      if (handler != null) {
        handler.handle(context, renderer, child);
      } else {
        if (child.isBlock()) {
          visitChildren(context, renderer, child.getAsBlock());
        }
      }
    }
    if (summaryEnd > -1 && summaryStart > -1) {
      var summary = processor.subSequence(summaryStart, summaryEnd);
      // Detect any content after </summary>
      var details = processor.subSequence(summaryEnd, tag.end());
      if (details.length() > 0) {
        try {
          var summaryText = summary.toString();
          var detailsText = details.toString();
          var url = "";
          try {
            var encodedSummary = URLEncoder.encode(summaryText, DocumentFiles.UTF8);
            var encodedDetails = URLEncoder.encode(detailsText, DocumentFiles.UTF8);
            url = "details://summary/" + encodedSummary + "?details=" + encodedDetails;
          } catch (Exception e) {
            // If encoding fails, the URL stays empty, but the summary span and the hiding still
            // apply.
            Timber.e(e);
          }
          // Turn the summary into a clickable link
          var span = new URLSpan(url);
          processor.setSpan(span, summaryStart, summaryEnd, SPAN_EXCLUSIVE_EXCLUSIVE);
          // Keep the new line and hide the details block
          processor.setSpan(new EmptyReplacementSpan(), summaryEnd + 1, tag.end(),
              SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception exception) {
          // Any failure here is only logged, and the body text then stays visible.
          Timber.e(exception);
        }
      }
    }
  }
}
