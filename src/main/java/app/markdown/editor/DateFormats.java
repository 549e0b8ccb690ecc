/*
 * Formats timestamps and the current time with SimpleDateFormat in the default locale, falling
 * back rather than failing. The shared instance holds the preferred pattern that
 * formatWithPreference uses.
 */
package app.markdown.editor;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class DateFormats {
    /**
     * This is an AtomicReference, so one thread can replace the pattern while others read it.
     */
    public final AtomicReference<String> pattern = new AtomicReference<>("dd MMM yyyy hh:mm:ss a");
    public static final DateFormats instance = new DateFormats();

    /**
     * A bad pattern returns the millisecond value as text. A null timestamp fails on unboxing and
     * returns "null".
     */
    public static String formatTimestamp(final String pattern, final Long timestamp) {
        try {
            var dtf = new SimpleDateFormat(pattern, Locale.getDefault());
            return dtf.format(new Date(timestamp));
        } catch (java.lang.Exception e) {
            return String.valueOf(timestamp);
        }
    }

    public static String timestampForFilename() {
        return formatTimestamp("yyyyMMdd_HHmmss", System.currentTimeMillis());
    }

    public static String formatWithPreference(final Long timestamp) {
        final var pattern = DateFormats.instance.pattern.get();
        return formatTimestamp(pattern == null ? "dd MMM yyyy hh:mm:ss a" : pattern, timestamp);
    }

    /**
     * Only IllegalArgumentException is caught. With strict it is rethrown after logging; otherwise
     * the fallback gives fourteen digits, year through seconds.
     */
    public static String formatNow(final String pattern, boolean strict) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(new Date());
        } catch (IllegalArgumentException e) {
            Timber.e(e);
            if (strict) {
                throw e;
            }
            // The fallback
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            return sdf.format(new Date());
        }
    }
}
