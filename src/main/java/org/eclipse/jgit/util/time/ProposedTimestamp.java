/*
 * Abstract timestamp whose subclasses supply the raw reading and a per-instance wait. The static
 * blockUntil waits on several of them under one shared deadline, and the other accessors turn the
 * micro or milli reading into an Instant, Date, Timestamp or text.
 */
package org.eclipse.jgit.util.time;

import j$.time.Duration;
import j$.time.Instant;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ProposedTimestamp implements AutoCloseable {
   public static void blockUntil(Iterable<ProposedTimestamp> proposed, Duration timeout) throws TimeoutException {
      Iterator<ProposedTimestamp> i = proposed.iterator();
      if (i.hasNext()) {
         long s = System.currentTimeMillis();
         // The deadline is fixed once. Each wait gets only the time left, so a zero timeout still
         // calls the first wait with 0 ms, and an empty iterable returns at once.
         long e = s + timeout.toMillis();
         do {
            long d = e - s;
            if (d < 0L) {
               throw new TimeoutException();
            }

            ((ProposedTimestamp)i.next()).blockUntil(Duration.ofMillis(d));
            s = System.currentTimeMillis();
         } while (i.hasNext());
      }

   }

   public abstract void blockUntil(Duration maxWait);

   public abstract long read(TimeUnit unit);

   public long micros() {
      return this.read(TimeUnit.MICROSECONDS);
   }

   public long millis() {
      return this.read(TimeUnit.MILLISECONDS);
   }

   public Instant instant() {
      long s = this.micros();
      // Splits microseconds into seconds and nanoseconds; 1500000 µs gives 1 s plus 500000 × 1000
      // ns.
      return Instant.ofEpochSecond(s / 1000000L, s % 1000000L * 1000L);
   }

   public Date date() {
      return new Date(this.millis());
   }

   public Timestamp timestamp() {
      return Timestamp.from(this.instant());
   }

   @Override
   public String toString() {
      return this.instant().toString();
   }

   @Override
   public void close() {
   }
}
