/*
 * Base dialog fragment that, on attach, binds its host as the typed listener, registers with the
 * shared IntentLauncher for activity results and creates the DataStore used for toasts. onDetach
 * removes that registration again. The error-style callbacks all funnel into onMessage, which logs
 * any non-blank text and shows it as an "error" toast.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import storage.DataStore;
import share.IntentLauncher;

import java.util.concurrent.ExecutorService;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import timber.log.Timber;

public class BaseDialogFragment<LISTENER_CLASS> extends AppCompatDialogFragment
        implements IntentLauncher.ResultListener, ListenerNotifier.Listener {

    /**
     * Both executors come from the ThreadPools singleton at construction, so every dialog shares
     * the same main-thread executor and worker pool.
     */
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
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onAttach, so the shared launcher stops calling this fragment.
        this.intentResultHandler.removeListener(this);
    }

    /**
     * Sets the dialog's window to pan its content when the soft keyboard opens and asks for the
     * keyboard to be shown; nothing happens if the dialog has no window yet.
     */
    public static void setAdjustResize(AlertDialog activity) {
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
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A dialog nested in a fragment reports to that parent fragment; a top-level dialog
            // reports to its activity.
            this.listener = this.getParentFragment() == null
                    ? (LISTENER_CLASS) this.requireActivity()
                    : (LISTENER_CLASS) this.requireParentFragment();
            // The launcher is shared, and every attach repoints its fragment to the activity, so the most
            // recent attach wins.
            final IntentLauncher instance = IntentLauncher.instance;
            instance.fragment = this.getActivity();
            this.intentResultHandler = instance;
            // register the result of activity listener
            this.intentResultHandler.addListener(this);
            this.toastsHelper = new DataStore(context);
        }
        catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException("Calling activity / fragment must implement interface");
        }
    }

    public final void showInfoMessage(String message) {
        this.showToastMessage(message, "information");
    }

    public final void showToastMessage(String message, String messageType) {
        // toastsHelper is only assigned in onAttach, so a call made before attach logs a warning
        // and shows no toast.
        if (null != this.toastsHelper) {
            this.toastsHelper.show(message, messageType);
        }
        else {
            Timber.w("mToastsHelper null");
        }
    }

    @Override
    public void onMessage(String message) {
        // Blank messages, as judged by EditorTextUtils.isBlank, are dropped, so nothing is logged
        // or shown for them.
        if (!EditorTextUtils.isBlank(message)) {
            Timber.e(message);
            this.showToastMessage(message, "error");
        }
    }

    /**
     * onErrorString, onErrorDisplay and showErrorMessage all delegate to onMessage, so they share
     * its blank check and its error toast.
     */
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
