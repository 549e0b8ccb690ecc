/*
 * Runs inside a producer coroutine and sends constrained or unconstrained states from a
 * controller's tracker. Listeners share the tracker under tracker.lock. The tracker starts with
 * the first listener and stops when the last one leaves.
 */
package constraints.tracking

import constraints.state.ConstraintListener
import constraints.state.ConstraintState
import constraints.trackers.TrackerLogTags
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import w2.q_2

/**
 * Registers a listener on the controller's tracker that sends every tracked value, mapped to a
 * [ConstraintState], into this scope, and unregisters it once the scope is closed.
 */
internal suspend inline fun <T> ProducerScope<ConstraintState>.trackConstraints(
    controller: BaseConstraintController<T>
) {
    val tracker = controller.tracker
    val listener = object : ConstraintListener<T> {
        override fun onStateChanged(value: T) {
            val state = if (controller.isConstrained(value)) {
                ConstraintState.Constrained(controller.d())
            } else {
                ConstraintState.Unconstrained
            }
            // trySend never suspends, so tracker callbacks don't block, and a value the channel
            // can't take is dropped.
            channel.trySend(state)
        }
    }

    synchronized(tracker.lock) {
        if (tracker.listeners.add(listener)) {
            if (tracker.listeners.size == 1) {
                // Only the first listener reads the system state and starts tracking; later
                // listeners reuse currentState.
                tracker.currentState = tracker.readSystemState()
                q_2.e().a(
                    TrackerLogTags.TAG,
                    "${tracker.javaClass.simpleName}: initial state = ${tracker.currentState}"
                )
                tracker.startTracking()
            }
            // A new listener gets the current value right away instead of waiting for a change.
            listener.onStateChanged(tracker.currentState as T)
        }
    }
    awaitClose {
        synchronized(tracker.lock) {
            // Tracking stops only when this removal empties the set.
            if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                tracker.stopTracking()
            }
        }
    }
}
