/*
 * Makes a span for one regex match; callers pass in the Matcher.
 */
package app.span.style;

import java.util.regex.Matcher;

public interface MatchSpanFactory<R, A> {
    Object create(Matcher matcher);
}
