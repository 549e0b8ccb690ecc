package video;

import android.app.Activity;

/**
 * A shared video link's request: the share activity that waits for the page's metadata. The
 * download task reports the result or the error back to it.
 */
public final class UrlParams {
    public final Activity activity;

    public UrlParams(Activity activity) {
        this.activity = activity;
    }
}
