/*
 * Final-field triple of delta, maximum allowed delay and flag set, serving as a scheduler
 * configuration value. equals accepts any SchedulerConfigBase.ValueBase and compares through its
 * accessors. hashCode mixes the same three fields, so flags must be non-null for both.
 */
package scheduling;

import java.util.Set;

public final class ConfigValue extends SchedulerConfigBase.ValueBase {

    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulerConfigBase.Flag> flags;

    public ConfigValue(long delta, long maxAllowedDelay, Set<SchedulerConfigBase.Flag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override
    public final long delta() {
        return delta;
    }

    @Override
    public final Set<SchedulerConfigBase.Flag> flags() {
        return flags;
    }

    @Override
    public final long maxAllowedDelay() {
        return maxAllowedDelay;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfigBase.ValueBase) {
            SchedulerConfigBase.ValueBase that = (SchedulerConfigBase.ValueBase) o;
            return (this.delta == that.delta())
                    && (this.maxAllowedDelay == that.maxAllowedDelay())
                    && (this.flags.equals(that.flags()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Each long is folded by xoring its high and low 32 bits, and the compound ^= narrows the
        // result to int. For delta 1L<<32 the fold gives 1.
        h$ ^= (delta >>> 32) ^ delta;
        h$ *= 1000003;
        h$ ^= (maxAllowedDelay >>> 32) ^ maxAllowedDelay;
        h$ *= 1000003;
        h$ ^= flags.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "ConfigValue{"
                + "delta=" + delta + ", "
                + "maxAllowedDelay=" + maxAllowedDelay + ", "
                + "flags=" + flags
                + "}";
    }

}
