/*
 * Notifies listeners of lists of dates. It holds a shared map of per-key locks and a map from
 * string keys to lists of millisecond values. parseDateKey reduces a timestamp-style string to the
 * start of its day in UTC.
 */
package app.notes;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class DateIndexLoader extends ListenerNotifier<DateIndexLoader.DateIndexListener> {
    public static final ConcurrentHashMap<String, ReentrantLock> locks = new ConcurrentHashMap<>();
    public final HashMap<String, List<Long>> dateIndex = new HashMap<>();

    public interface DateIndexListener extends Listener {
        void onDatesLoaded(List<Long> list);
    }
    /**
     * Parses the first 12 characters with the pattern yyyyMMddHHmm but keeps only the date,
     * returning epoch milliseconds of that day's midnight in UTC, so hours and minutes are
     * dropped. Null, too short or unparseable input returns 0.
     */
    public static long parseDateKey(String str) {
        if (str == null) return 0L;
        String s = str.length() >= 12 ? str.substring(0, 12) : str;
        try {
            LocalDate localDate = LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyyMMddHHmm", Locale.getDefault()));
            return localDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (Exception e) {
            return 0L;
        }
    }
}
