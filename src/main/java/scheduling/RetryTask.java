/*
 * Critical-section task that asks the scheduler's retry scheduler to schedule the given transport
 * context for its next attempt, then returns null.
 */
package scheduling;

import synchronization.SynchronizationGuard;

import transport.TransportContext;

public final class RetryTask implements SynchronizationGuard.CriticalTask {
    public final Scheduler scheduler;
    
    public final TransportContext transportContext;
    
    public final int attemptNumber;
    
    public RetryTask(Scheduler scheduler, TransportContext transportContext, int attemptNumber) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
    }
    
    @Override
    public final Object execute() {
        RetryScheduler retryScheduler = scheduler.retryScheduler;
        TransportContext transportContext = this.transportContext;
        int attemptNumber = this.attemptNumber;
        // The attempt number is advanced by one, so a task built with attempt 2 schedules attempt
        // 3.
        retryScheduler.schedule(transportContext, attemptNumber + 1);
        return null;
    }
}
