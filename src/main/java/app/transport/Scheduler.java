/*
 * Contract for scheduling a transport request with its event and completion callback.
 */
package app.transport;

import b5.g;

import e5.h_2;
import e5.j_2;

public interface Scheduler {
    void schedule(j_2 request, h_2 fallbackResolution, g callback);
}
