/*
 * Final-field pair of a clock and a per-priority map of ValueBase settings. equals accepts any
 * SchedulerConfigBase and compares clock and map through its accessors. hashCode mixes the same
 * two fields.
 */
package scheduling;

import events.Priority;

import java.util.HashMap;
import java.util.Map;

import time.Clock;

public final class SchedulerConfig extends SchedulerConfigBase {

    public final Clock clock;
    public final HashMap<Priority, SchedulerConfigBase.ValueBase> values;

    public SchedulerConfig(Clock clock, HashMap<Priority, SchedulerConfigBase.ValueBase> values) {
        this.clock = clock;
        this.values = values;
    }

    @Override
    public final Clock clock() {
        return clock;
    }

    @Override
    public final Map<Priority, SchedulerConfigBase.ValueBase> values() {
        // Returns the stored HashMap itself, so changes made through it alter this object's
        // equality and hash.
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfigBase) {
            SchedulerConfigBase that = (SchedulerConfigBase) o;
            return (this.clock.equals(that.clock()))
                    && (this.values.equals(that.values()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 1000003 multiply-then-xor mixing as ConfigValue, over clock and then
        // values.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= clock.hashCode();
        h$ *= 1000003;
        h$ ^= values.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "SchedulerConfig{"
                + "clock=" + clock + ", "
                + "values=" + values
                + "}";
    }

}
