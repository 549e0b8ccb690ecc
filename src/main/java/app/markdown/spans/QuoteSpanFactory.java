/*
 * Builds a block-quote span whose stripe colour comes from the style model, going through a Parcel
 * because that QuoteSpan constructor reads its settings from one.
 */
package app.markdown.spans;

import android.graphics.Color;
import android.text.style.QuoteSpan;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.RenderProps;

public final class QuoteSpanFactory implements SpanFactory {
    public final MarkdownStyle quoteModel;

    public QuoteSpanFactory(MarkdownStyle quoteModel) {
        this.quoteModel = quoteModel;
    }

    @Override
    public Object getSpans(MarkwonConfiguration renderState, RenderProps node) {
        // QuoteSpan is read back from a parcel: color, stripe width, gap width
        android.os.Parcel quoteSpanParcel = android.os.Parcel.obtain();
        // An empty model colour falls back to grey; any other string goes to Color.parseColor,
        // which throws IllegalArgumentException when it cannot parse it.
        quoteSpanParcel.writeInt(quoteModel.getBlockQuote().isEmpty() ? Color.GRAY : Color.parseColor(quoteModel.getBlockQuote()));
        quoteSpanParcel.writeInt(8);
        quoteSpanParcel.writeInt(24);
        // Rewinds the parcel so the constructor reads the three ints from the start.
        quoteSpanParcel.setDataPosition(0);
        return new QuoteSpan(quoteSpanParcel);
    }
}
