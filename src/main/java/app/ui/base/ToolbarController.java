/*
 * Base activity that installs a toolbar, routes activity results and permission results to helpers
 * supplied by subclasses, and applies a back-press policy. onCreate builds the result dispatcher
 * and the back-press registry through abstract factories, then registers an OnBackPressedCallback.
 * Back presses handled by that callback, and calls to onBackPressedCompat, go through
 * handleBackPressed. It defers to open listeners, pops fragments through navigateUp, or exits, and
 * can require a second press within two seconds before exiting. Permission results are sorted into
 * granted, declined, and declined without rationale, then fanned out to the listeners of the
 * ExportTask from getPermissionHelper.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.events.ChangeListener;
import app.events.ListenerRegistry;
import app.markdown.editor.EditorTextUtils;
import app.markdown.editor.ThreadPools;
import app.task.ExportTask;
import storage.DataStore;
import share.IntentLauncher;
import share.ActivityResultDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Set;

import org.eu.thedoc.basemodule.common.ListenerNotifier.Listener;
import timber.log.Timber;
import org.eu.thedoc.valbenex.R;

public abstract class ToolbarController extends AppCompatActivity implements ChangeListener, Listener {

    public final ThreadPools.MainThreadExecutor logger;
    public final Handler mainHandler;
    /**
     * True from a first back press at the root until the second press or the exitRunnable reset
     * two seconds later.
     */
    public boolean backPressedOnce;
    /**
     * Posted on mainHandler with a 2000 ms delay to close the double-press window; removed when
     * the app exits or when an open listener takes the press.
     */
    public final Runnable exitRunnable;

    public IntentLauncher intentResultDispatcher;
    public ListenerRegistry backPressHandler;
    public OnBackPressedCallback backCallback;

    public ToolbarController() {
        this.logger = ThreadPools.getInstance().mainExecutor;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.backPressedOnce = false;
        this.exitRunnable = () -> this.backPressedOnce = false;
    }

    @Override
    public final void onChanged() {
        // Goes through the back-press dispatcher, so enabled callbacks run as for a system back
        // press; when no later-added callback takes it, that is backCallback and so
        // handleBackPressed.
        getOnBackPressedDispatcher().onBackPressed();
    }

    public final void setupToolbar(Toolbar toolbar, String stringRes, boolean backEnabled) {
        // Replaces the window action bar with the toolbar; a null toolbar removes the action bar.
        setSupportActionBar(toolbar);

        // getSupportActionBar() is null when no action bar is installed; the title and back button are then
        // skipped.
        if (this.getSupportActionBar() != null) {
            // An empty title leaves the current title and the bar's visibility untouched; the
            // up-button setting below is applied either way.
            if (!stringRes.isEmpty()) {
                this.getSupportActionBar().setTitle(stringRes);
                this.getSupportActionBar().show();
            }

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(backEnabled);
        }
    }

    public final void setToolbarSubtitle(CharSequence stringRes) {
        // Its callers (BasePreferenceFragment.showSnackbar from each settings screen's onResume)
        // pass the screen's name, so it goes in as the title.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(stringRes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 27 the navigation bar is forced to black.
        if (Build.VERSION.SDK_INT < 27) {
            this.getWindow().setNavigationBarColor(Color.BLACK);
        }

        // The subclass factories run after super.onCreate, and backPressHandler must exist before
        // the callback is registered, because handleBackPressed reads it on the first back press.
        this.intentResultDispatcher = this.createResultDispatcher();
        this.backPressHandler = this.createBackPressHandler();
        // Created enabled, and tied to this activity's lifecycle by addCallback below.
        this.backCallback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                handleBackPressed();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("> onNewIntent: %s", this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.i("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Timber.i("onRestoreInstanceState");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentLauncher dispatcher = this.intentResultDispatcher;
        Timber.i("received %s request code with resultCode %s", requestCode, resultCode);

        // data may be null; it is logged only when present and is passed on to the dispatcher as
        // it is.
        if (null != data) {
            Timber.i("with data %s", data.toString());
        }

        // Only RESULT_OK results reach the dispatcher, on its main-thread executor (its listeners
        // touch their views); other results are logged and dropped.
        if (resultCode == Activity.RESULT_OK) {
            dispatcher.mainExecutor.execute(new ActivityResultDispatcher(dispatcher, requestCode, resultCode, data));
        }
        else {
            Timber.w("Intent Result Not Ok");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ExportTask permissionHelper = this.getPermissionHelper();
        Set<ExportTask.ExportListener> listeners = permissionHelper.listeners;
        // Only the first permission and its grant result are examined; any further ones in the
        // same request are ignored.
        int count = permissions.length;

        // An empty permissions array, which the platform reports when a request is cancelled, is
        // only logged and no listener is told.
        if (count < 1) {
            Timber.w("no permissions on request result");
        }
        else {
            String permission = permissions[0];
            int result = grantResults[0];

            // Granted goes to onMessage, declined with a rationale to onWarning, and declined
            // without one to onError, each with the request code and the permission name.
            if (result == PackageManager.PERMISSION_GRANTED) {
                Timber.d("notifyPermissionGranted > permission: %s, code: %s", permission, requestCode);

                for (ExportTask.ExportListener listener : Collections.unmodifiableSet(listeners)) {
                    listener.onMessage(requestCode, permission);
                }
            }
            else {
                boolean showRationale;
                Activity activity = permissionHelper.params;

                // POST_NOTIFICATIONS below API 33 skips the rationale query and counts as declined
                // without a rationale, so listeners get onError; every other case asks the
                // activity, or the PackageManager on API 31.
                if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                    // API 32 and above and the final else branch both ask the activity; only API
                    // 31 takes a different route.
                    if (Build.VERSION.SDK_INT >= 32) {
                        showRationale = activity.shouldShowRequestPermissionRationale(permission);
                    }
                    else if (Build.VERSION.SDK_INT == 31) {
                        // On API 31 the rationale is queried from the PackageManager through reflection
                        try {
                            PackageManager
                                    packageManager = activity.getApplication().getPackageManager();
                            Class<?>[]
                                    parameterTypes = new Class[]{String.class};

                            // The method is looked up by name at run time; any of the three
                            // reflection failures falls back to the activity's own rationale
                            // query.
                            showRationale = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                                    .invoke(packageManager, permission);
                        }
                        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                            showRationale = activity.shouldShowRequestPermissionRationale(permission);
                        }
                    }
                    else {
                        showRationale = activity.shouldShowRequestPermissionRationale(permission);
                    }
                }
                else {
                    showRationale = false;
                }

                // For example, a first denial of a normal permission usually still allows a
                // rationale and gives onWarning, while a denial marked "don't ask again" does not
                // and gives onError.
                if (showRationale) {
                    Timber.d("notifyPermissionDeclined > permission: %s, code: %s", permission, requestCode);

                    for (ExportTask.ExportListener listener : Collections.unmodifiableSet(listeners)) {
                        listener.onWarning(requestCode, permission);
                    }
                }
                else {
                    Timber.d("notifyPermissionDeclinedDontAskAgain > permission: %s, code: %s", permission, requestCode);

                    for (ExportTask.ExportListener listener : Collections.unmodifiableSet(listeners)) {
                        listener.onError(requestCode, permission);
                    }
                }
            }
        }
    }

    public final void showInfoToast(String message) {
        // Both toast helpers call getToastsHelper on each use, so the subclass decides which
        // DataStore shows the message.
        this.getToastsHelper().show(message, "information");
    }

    public final void showToast(String message, String messageType) {
        DataStore toastsHelper = this.getToastsHelper();
        toastsHelper.show(message, messageType);
    }

    public abstract IntentLauncher createResultDispatcher();

    public abstract ListenerRegistry createBackPressHandler();

    public abstract boolean shouldExitOnBack();

    public abstract ExportTask getPermissionHelper();

    public abstract DataStore getToastsHelper();

    public void handleBackPressed() {
        Timber.d("onBackButtonPressed");

        // When the registry reports an open listener, the press does nothing more here; a pending
        // double-press is cancelled so a later press at the root starts a fresh two-second window.
        if (this.backPressHandler.hasOpenListener()) {
            Timber.d("onBackButtonPressed::isBackConsumed");

            if (this.shouldExitOnBack()) {
                this.mainHandler.removeCallbacks(this.exitRunnable);
                this.backPressedOnce = false;
            }
        }
        else {
            // With fragments on the back stack, back goes to navigateUp instead of exiting.
            int stackCount = this.getSupportFragmentManager().getBackStackEntryCount();

            if (stackCount == 0) {
                // Worked example: at the root with shouldExitOnBack true, the first press sets
                // backPressedOnce, shows the toast and posts exitRunnable for 2000 ms. A second
                // press within that time finishes the activity; a press after it finds the flag
                // cleared and starts over.
                if (this.shouldExitOnBack()) {
                    if (this.backPressedOnce) {
                        Timber.d("onBackButtonPressed::hasUserDoublePressedBackButton::exitApp");
                        this.mainHandler.removeCallbacks(this.exitRunnable);
                        this.exitApp();
                    }
                    else {
                        Timber.d("onBackButtonPressed::hasUserDoublePressedBackButton::increment");
                        this.backPressedOnce = true;
                        this.showInfoToast(this.getString(R.string.toast_back_double_press));
                        this.mainHandler.postDelayed(this.exitRunnable, 2000);
                    }
                }
                else {
                    // When shouldExitOnBack is false, a single press at the root finishes the
                    // activity.
                    Timber.d("onBackButtonPressed::exitApp");
                    this.exitApp();
                }
            }
            else {
                Timber.d("onBackButtonPressed::navigateUp");
                this.navigateUp();
            }
        }
    }

    /**
     * Calls finish() on this activity only, so other activities in the task are not ended here.
     */
    public void exitApp() {
        Timber.d("terminating app");
        this.finish();
    }

    public abstract void navigateUp();

    public void handleNavigateUp() {
        this.navigateUp();
    }

    /**
     * onErrorDisplay, onErrorString, onErrorText, onMessageError, onErrorToast and
     * showErrorMessage all end in onMessage, so they share its blank check, error log and "error"
     * toast.
     */
    public void onErrorDisplay(String message) {
        this.onMessage(message);
    }

    public void onErrorString(String message) {
        this.onMessage(message);
    }

    public void onErrorText(String message) {
        this.onMessage(message);
    }

    /**
     * Runs the full back policy, not just navigateUp, which is all that handleNavigateUp calls.
     */
    public void onBackPressedCompat() {
        this.handleBackPressed();
    }

    @Override
    public void onMessage(String message) {
        // Blank messages, as judged by EditorTextUtils.isBlank, are dropped; others are logged at
        // error level and shown through getToastsHelper as an "error" toast.
        if (!EditorTextUtils.isBlank(message)) {
            Timber.e(message);
            this.showToast(message, "error");
        }
    }

    public void onMessageError(String message) {
        this.onMessage(message);
    }

    public void onErrorToast(String message) {
        this.onMessage(message);
    }

    public void showErrorMessage(String message) {
        this.onMessage(message);
    }
}
