package storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages to the user as toasts. The type is "information" or "error"; errors stay
 * on screen longer. Safe to call from any thread: the toast is posted to the main thread.
 */
public final class DataStore {
    public final Context context;

    public DataStore(Context context) {
        this.context = context;
    }

    public final void showMessage(String message, String type) {
        int duration = "error".equals(type) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(context, message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public final void show(String message, String type) {
        showMessage(message, type);
    }
}
