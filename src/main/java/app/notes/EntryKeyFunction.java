/*
 * Maps a map entry to its key, for use as the key mapper in stream collectors.
 */
package app.notes;

import java.util.Map;
import java.util.function.Function;

public final class EntryKeyFunction implements Function {
    @Override
    public final Object apply(Object entry) {
        return ((Map.Entry) entry).getKey();
    }
}
