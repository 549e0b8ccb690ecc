/*
 * A clickable span that only logs its clicks and paints its text in an optional colour; as a
 * factory it gives each match a new span carrying the same colour.
 */
package app.span.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import timber.log.Timber;

import java.util.regex.Matcher;

public final class ClickableColorSpan extends ClickableSpan implements MatchSpanFactory<Object, Matcher> {
    public Integer color = null;

    @Override
    public void onClick(@NonNull View widget) {
        Timber.i("onClick");
    }

    /**
     * Not calling super skips ClickableSpan's link colour and underline; with a null colour the
     * paint is left as it is.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (color != null) {
            ds.setColor(color);
        }
    }

    @Override
    public Object create(Matcher matcher) {
        ClickableColorSpan span = new ClickableColorSpan();
        span.color = color;
        return span;
    }
}
