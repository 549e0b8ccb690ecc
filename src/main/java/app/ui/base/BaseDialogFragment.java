package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.appcompat.app.b0_2;
import androidx.appcompat.app.h_2;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import app.toasts.DataStore;
import share.IntentLauncher;

import java.util.concurrent.ExecutorService;

import org.eu.thedoc.basemodule.common.MessageHandler;

/**
 * Dialog base that attaches to the shared IntentLauncher for activity results and shows toasts
 * through a DataStore created on attach.
 */
public class BaseDialogFragment<LISTENER_CLASS> extends b0_2
        implements IntentLauncher.ResultListener, MessageHandler.Listener {

    public final ThreadPools.MainThreadExecutor logger;
    public final ExecutorService executor;
    public LISTENER_CLASS listener;
    public IntentLauncher intentResultHandler;
    public DataStore toastsHelper;

    public BaseDialogFragment() {
        this.logger = ThreadPools.getInstance().mainExecutor;
        this.executor = ThreadPools.getInstance().workers;
    }

    @Override
    public void c6() {
        I2 = true;
        // Undoes the registration made in Z5, so the shared launcher stops calling this fragment.
        this.intentResultHandler.removeListener(this);
    }

    /**
     * Sets pan mode with the keyboard shown; does nothing if the activity has no window.
     */
    public static void setAdjustResize(h_2 activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no results are handled by default
    }

    @Override
    public void Z5(Context context) {
        super.Z5(context);

        try {
            this.listener = this.V0 == null
                    ? (LISTENER_CLASS) this.p6()
                    : (LISTENER_CLASS) this.s6();
            // The launcher is shared, and every attach repoints its fragment to I5(), so the most
            // recent attach wins.
            final IntentLauncher instance = IntentLauncher.instance;
            instance.fragment = this.I5();
            this.intentResultHandler = instance;
            // register the result of activity listener
            this.intentResultHandler.addListener(this);
            // Until this runs, showToastMessage only logs.
            this.toastsHelper = new DataStore(context);
        }
        catch (ClassCastException e) {
            hv.a_2.a(e);
            throw new ClassCastException("Calling activity / fragment must implement interface");
        }
    }

    public final void showInfoMessage(String message) {
        this.showToastMessage(message, "information");
    }

    public final void showToastMessage(String message, String messageType) {
        if (null != this.toastsHelper) {
            this.toastsHelper.show(message, messageType);
        }
        else {
            hv.a_2.a.l("mToastsHelper null");
        }
    }

    @Override
    public void onMessage(String message) {
        // Blank messages are dropped; the others are logged and shown as error toasts.
        if (!EditorTextUtils.isBlank(message)) {
            hv.a_2.a.c(message);
            this.showToastMessage(message, "error");
        }
    }

    public void onErrorString(String message) {
        this.onMessage(message);
    }

    public void onErrorDisplay(String message) {
        this.onMessage(message);
    }

    public void showErrorMessage(String message) {
        this.onMessage(message);
    }
}
