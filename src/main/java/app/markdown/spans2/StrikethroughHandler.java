package app.markdown.spans2;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.text.style.StrikethroughSpan;

import androidx.datastore.preferences.protobuf.g;

import html.TagHandler;
import html.TagNode;

import java.util.Collection;
import java.util.Collections;

import render.RenderContext;

public final class StrikethroughHandler extends TagHandler {
  @Override
  public Collection<String> tags() {
    return Collections.singleton("strike");
  }
  @Override
  public void render(RenderContext context, g renderer, TagNode tag) {
    var processor = context.text;
    // Only the "strike" tag is handled, and its children are not rendered here.
    processor.setSpan(new StrikethroughSpan(), tag.start(), tag.end(), SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
