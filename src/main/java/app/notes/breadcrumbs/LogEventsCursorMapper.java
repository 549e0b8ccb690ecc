package app.notes.breadcrumbs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a cursor of dropped log events into a metrics summary, adding storage and time-window
 * data.
 */
public final class LogEventsCursorMapper implements l5.j_2.a_2 {
    public final Object client;

    public final Serializable eventMap;

    public final Object builder;


    public LogEventsCursorMapper(Object object, Serializable serializable, Object object2) {
        this.client = object;
        this.eventMap = serializable;
        this.builder = object2;
    }

    @Override
    public Object apply(Object cursorObject) {
        // Casts the captured constructor arguments back to their expected types.
        l5.j_2 eventStore = (l5.j_2) this.client;
        HashMap<String, List<h5.c_2>> droppedEvents = (HashMap<String, List<h5.c_2>>) this.eventMap;
        h5.a_2.a_3 metricsBuilder = (h5.a_2.a_3) this.builder;
        List<h5.d_2> eventCountList = (List)metricsBuilder.b;
        Cursor cursor = (Cursor) cursorObject;
        while (cursor.moveToNext()) {
            // Cursor columns are event name, drop reason code and timestamp, in that order.
            String fieldEventName = cursor.getString(0);
            int fieldDropReason = cursor.getInt(1);
            // Tries each known reason in turn. A code that matches none is logged and counted as
            // REASON_UNKNOWN.
            h5.c_2.a_2 dropReason = h5.c_2.a_2.REASON_UNKNOWN;
            if (fieldDropReason != dropReason.a()) {
                dropReason = h5.c_2.a_2.MESSAGE_TOO_OLD;
                if (fieldDropReason != dropReason.a()) {
                    dropReason = h5.c_2.a_2.CACHE_FULL;
                    if (fieldDropReason != dropReason.a()) {
                        dropReason = h5.c_2.a_2.PAYLOAD_TOO_BIG;
                        if (fieldDropReason != dropReason.a()) {
                            dropReason = h5.c_2.a_2.MAX_RETRIES_REACHED;
                            if (fieldDropReason != dropReason.a()) {
                                dropReason = h5.c_2.a_2.INVALID_PAYLOD;
                                if (fieldDropReason != dropReason.a()) {
                                    dropReason = h5.c_2.a_2.SERVER_ERROR;
                                    if (fieldDropReason != dropReason.a()) {
                                        i5.a_2.a("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", fieldDropReason);
                                        dropReason = h5.c_2.a_2.REASON_UNKNOWN;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            long fieldInstant = cursor.getLong(2);
            List<h5.c_2> dropEventList;
            // Groups drops by event name in the caller's map, so that map is changed as well.
            if (droppedEvents.containsKey(fieldEventName)) {
                dropEventList = droppedEvents.get(fieldEventName);
            } else {
                dropEventList = new ArrayList<>();
                droppedEvents.put(fieldEventName, dropEventList);
            }

            dropEventList.add(new h5.c_2(fieldInstant, dropReason));

        }
        // HashMap order is not defined, so the order of per-name entries in the result is not
        // fixed.
        for (Map.Entry<String, List<h5.c_2>> eventCountEntry : droppedEvents.entrySet()) {
            int unused = h5.d_2.c;
            new ArrayList<>();
            eventCountList.add(new h5.d_2(eventCountEntry.getKey(), Collections.unmodifiableList(eventCountEntry.getValue())));
        }



        long now = eventStore.c.a();
        SQLiteDatabase database = eventStore.g();
        database.beginTransaction();
        h5.f_2 timeWindow;
        try {
            // The time window runs from the last metrics upload to now, and is read inside a
            // transaction.
            Cursor cursor3 = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
            try {
                cursor3.moveToNext();
                long l2 = cursor3.getLong(0);
                timeWindow = new h5.f_2(l2, now);
            }
            finally {
                cursor3.close();
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        metricsBuilder.a = timeWindow;

        long l2 = eventStore.g().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long l3 = eventStore.g().compileStatement("PRAGMA page_size").simpleQueryForLong();
        long maxStorageSize = l5.a_2.f.a;

        // Current size in bytes is page_count times page_size. For example, 100 pages of 4096
        // bytes give 409600.
        h5.e_2 maxStorageMetrics = new h5.e_2(l2 * l3, maxStorageSize);
        h5.b_2 logLimits = new h5.b_2(maxStorageMetrics);
        metricsBuilder.c = logLimits;
        metricsBuilder.d = eventStore.g.get();
        return new h5.a_2(metricsBuilder.a, Collections.unmodifiableList(eventCountList), metricsBuilder.c, metricsBuilder.d);
    }

}
