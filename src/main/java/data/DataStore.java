package data;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short user messages as toasts. The type is "information" or "error"; errors stay longer on
 * screen.
 */
public final class DataStore {

    public final Context context;

    public DataStore(Context context) {
        this.context = context;
    }

    public void showMessage(String message, String type) {
        Toast.makeText(context, message, "error".equals(type) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void show(String message, String type) {
        showMessage(message, type);
    }
}
