/*
 * Tracks swipe layouts and their last drag state by string key, so that a recycled layout can be
 * rebound to a new key and shown open or closed as it was left. Each layout reports its state
 * changes through a listener that register installs. While enabled is true, a change that leaves
 * more than one key counting as open closes every other layout. Drag locks are stored per key in
 * lockedKeys. They are applied when a key is registered and also to any layout already bound when
 * setLocked runs.
 */
package org.eu.thedoc.basemodule.screens.widgets;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SwipeLayoutManager {

    /**
     * Guards the close sequences in ensureSingleOpen, closeAll and close so they do not
     * interleave; register, countOpen and setLocked do not take it.
     */
    public final Object lock;
    // Use synchronized map for thread safety
    public final Map<String, Integer> dragStates;
    /**
     * Maps a key to the view now bound to it; register keeps each layout under at most one key.
     */
    public final Map<String, SwipeRevealLayout> layouts;
    /**
     * Stored apart from layouts, so a key's lock survives while no view is bound to it.
     */
    public final Set<String> lockedKeys;

    /**
     * When false, the listener still records states but skips ensureSingleOpen; volatile so a
     * change is seen by listener calls.
     */
    public volatile boolean enabled;

    public SwipeLayoutManager() {
        lock = new Object();
        dragStates = Collections.synchronizedMap(new HashMap<>());
        layouts = Collections.synchronizedMap(new HashMap<>());
        lockedKeys = Collections.synchronizedSet(new HashSet<>());
        enabled = true;
    }

    public final void register(SwipeRevealLayout layout, String key) {
        // A layout whose layoutCount is below 2 gets a layout pass requested before it is bound.
        if (layout.layoutCount < 2) {
            layout.requestLayout();
        }

        // Ensure no duplicates & update reference
        layouts.values().remove(layout);
        // Removing by value first drops any older key still pointing at this reused view, so
        // closing that key later cannot close the row now bound here.
        layouts.put(key, layout);
        // stop any drag still in progress on the reused layout
        layout.aborted = true;
        layout.dragHelper.abort();

        // The state is stored before enabled is checked, so countOpen stays accurate even while
        // the single-open rule is off.
        layout.setDragStateChangeListener(state -> {
            dragStates.put(key, state);
            if (!enabled) return;
            ensureSingleOpen(key, layout);
        });

        // Initialize state
        if (!dragStates.containsKey(key)) {
            // A key seen for the first time starts at state 0 and is shown closed.
            dragStates.put(key, 0);
            layout.close(false);
        } else {
            int lastState = dragStates.get(key);
            // States 0, 1 and 4 restore closed and any other value restores open; for example, a
            // key last left at 3 is reopened on rebind and one at 4 is closed.
            if (lastState == 0 || lastState == 1 || lastState == 4) {
                layout.close(false);
            } else {
                layout.open(false);
            }
        }
        // Apply lock state
        layout.setLockDrag(lockedKeys.contains(key));
    }

    private void ensureSingleOpen(String currentKey, SwipeRevealLayout currentLayout) {
        synchronized (lock) {
            // The count includes currentKey; for example, current moves to 2 while another key
            // sits at 3, giving 2, so every other key is reset and closed.
            int openCount = countOpen();

            if (openCount > 1) {
                // Close all others
                for (Map.Entry<String, Integer> entry : dragStates.entrySet()) {
                    if (!entry.getKey().equals(currentKey)) {
                        // States are reset here rather than waiting for the closed views to
                        // report, so countOpen drops at once.
                        entry.setValue(0);
                    }
                }
                for (SwipeRevealLayout sl : layouts.values()) {
                    // Compared by reference, so the layout being dragged stays open whatever key
                    // it is stored under.
                    if (sl != currentLayout) {
                        sl.close(true);
                    }
                }
            }
        }
    }

    public final void closeAll() {
        synchronized (lock) {
            int openCount = countOpen();

            // With nothing counted open, neither the states nor the views are touched.
            if (openCount < 1) return;

            // Close all tracked states
            for (Map.Entry<String, Integer> entry : dragStates.entrySet()) {
                entry.setValue(0);
            }

            // Close all cached views
            for (SwipeRevealLayout sl : layouts.values()) {
                sl.close(true);
            }
        }
    }

    public final void close(String key) {
        synchronized (lock) {
            // Also adds a state entry for a key that was never registered; the view is closed only
            // if one is bound.
            dragStates.put(key, 0);
            if (layouts.containsKey(key)) {
                layouts.get(key).close(true);
            }
        }
    }

    // states 2 and 3 count as open
    public final int countOpen() {
        int openCount = 0;
        for (int state : dragStates.values()) {
            // For example, states a=2, b=0, c=3 give 2.
            if (state == 2 || state == 3) openCount++;
        }
        return openCount;
    }

    public final void setLocked(boolean locked, String... keys) {
        // An empty key list changes nothing.
        if (keys.length == 0) return;
        if (locked) lockedKeys.addAll(Arrays.asList(keys));
        else lockedKeys.removeAll(Arrays.asList(keys));

        // Apply to layouts already bound
        for (String key : keys) {
            // Keys with no bound view are only recorded, and register applies their lock later.
            SwipeRevealLayout layout = layouts.get(key);
            if (layout != null) {
                layout.setLockDrag(locked);
            }
        }
    }
}
