/*
 * Implements DateRule by forwarding each check to rule objects held by a ScheduleRules owner. The
 * three date-based checks each go to their own rule (first, second, third), while the type check
 * first turns its int into a DayType.
 */
package app.schedule;

import rules.DateRule;

import java.util.Date;

import scheduling.ScheduleRules;

import days.DayType;

public final class DelegatingDateRule implements DateRule {
    /**
     * Its rule fields are read afresh on every call rather than captured at construction.
     */
    public final ScheduleRules owner;

    public DelegatingDateRule(ScheduleRules owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isAllowedFirst(int value, Date date) {
        return this.owner.first.isAllowed(value, date);
    }

    @Override
    public final boolean isAllowedSecond(int value, Date date) {
        return this.owner.second.isAllowed(value, date);
    }

    @Override
    public final boolean isAllowedThird(int value, Date date) {
        return this.owner.third.isAllowed(value, date);
    }

    @Override
    public final boolean isAllowedForType(int type, int value) {
        ScheduleRules.TypeRule rule = this.owner.typeRules;
        DayType dayType = DayType.Companion.fromValue(type);
        // An int that maps to no DayType yields false without consulting the type rule.
        if (dayType == null) {
            return false;
        } else {
            return rule.isAllowed(dayType, value);
        }
    }
}
