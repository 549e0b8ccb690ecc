/*
 * Runnable that holds one finished activity result (request code, result code and data) and, when
 * run, hands those same values to each listener registered on the owning IntentLauncher.
 */
package share;

import android.content.Intent;

import java.util.Collections;

public final class ActivityResultDispatcher implements Runnable {
    public final IntentLauncher owner;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultDispatcher(IntentLauncher owner, int requestCode, int resultCode, Intent data) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public final void run() {
        // Each listener gets identical values, and the iteration order of the listener set decides
        // the call order.
        for (IntentLauncher.ResultListener onActivityResult : Collections.unmodifiableSet(this.owner.listeners)) {
            onActivityResult.onActivityResult(this.requestCode, this.resultCode, this.data);
        }
    }
}
