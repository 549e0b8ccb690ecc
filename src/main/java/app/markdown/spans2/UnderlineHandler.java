package app.markdown.spans2;

import android.graphics.Typeface;
import android.text.style.UnderlineSpan;

import androidx.datastore.preferences.protobuf.g;

import html.TagHandler;
import html.TagNode;

import java.util.Arrays;
import java.util.Collection;

import typeface.TypefaceSpan2;

import render.RenderContext;
import render.SpannedText;

public final class UnderlineHandler extends TagHandler {
  public Typeface typeface;
  @Override
  public Collection<String> tags() {
    // "u" and "ins" render identically.
    return Arrays.asList("u", "ins");
  }

  @Override
  public void render(RenderContext context, g renderer, TagNode tag) {
    var processor = context.text;
    if (tag.hasBody()) {
      renderChildren(context, renderer, tag.body());
    }
    SpannedText.applySpan(processor, new UnderlineSpan(), tag.start(), tag.end());
    // typeface is optional. While it is null, tags get the underline only.
    if (typeface != null) {
      SpannedText.applySpan(processor, new TypefaceSpan2(typeface), tag.start(), tag.end());
    }
  }
}
