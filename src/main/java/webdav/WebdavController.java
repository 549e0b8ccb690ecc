package webdav;

import java.util.concurrent.ExecutorService;

import app.markdown.editor.ThreadPools;
import org.eu.thedoc.basemodule.common.BaseObservable;

/**
 * Runs WebDAV connection checks for the WebDAV settings dialog and reports their results on the
 * main thread.
 */
public final class WebdavController extends BaseObservable<WebdavController.Listener> {

    public final ExecutorService executor = ThreadPools.getInstance().workers;
    public final ThreadPools.MainThreadExecutor mainThread = ThreadPools.getInstance().mainExecutor;

    /** resultCode 0 = offline, 1 = failed (extras holds the reason), 2 = connected. */
    public void notifyResult(int resultCode, String extras, String requestCode) {
        mainThread.execute(() -> {
            for (Listener listener : listeners) {
                listener.onConnectionResult(resultCode, extras, requestCode);
            }
        });
    }

    public interface Listener {
        void onConnectionResult(int resultCode, String extras, String requestCode);
    }
}
